// Stand-in for the vendor's service app (its account, pay, real-name and order services and
// their servers), which the SDK binds through ExecuteServiceAIDL. It serves the binder in the
// game's own process and answers each command the way the SDK reads it back:
// - the client check (jump 25) that login and pay start with passes;
// - a login page (jump 2) logs in the account made from what it is asked (the package
//   and the user id that the SDK last saved);
// - a payment (jump 3, 27, 39, 45) ends unpaid;
// - the paid-licence request (PayRequestParams) is always refused;
// - real-name info comes from the system property unionsdk.realname.age (none: query fails);
// - the missing orders are the ones it was told of (tellMissingOrder), until completed;
// - exit (jump 31) confirms.
package com.vivo.plugin.service;

import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ServiceAppStandIn extends ExecuteServiceAIDL.Stub {
    // Codes of the service's commands back to the SDK (com.vivo.unionsdk.cmd.ServerCallbacks).
    static final int LOGIN = 50101;
    static final int PAY_RESULT = 50103;
    static final int REAL_NAME_INFO = 50104;
    static final int EXIT_CONFIRM = 50105;
    static final int ORDER_LIST = 50106;
    static final int CLIENT_CHECKED = 50107;
    static final int PLUGIN_STATUS = 50202;
    static final int UNPAID = -2;
    static final int LICENCE_REFUSED = -1;

    private IClient client;
    private final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> missingOrders = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    public List<String> getCommands() {
        return commands;
    }

    // A paid order whose goods the game has not confirmed: trans number and CP order number.
    public void tellMissingOrder(String transNo, String cpOrderNumber) {
        missingOrders.put(transNo, cpOrderNumber);
    }

    public Map<String, String> getMissingOrders() {
        return missingOrders;
    }

    @Override
    public void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                                 int orientation, ISinglePayCallBack singlePayCallBack) {
        commands.add("registerCallBack");
    }

    @Override
    public void registerClient(IClient client, String packageName, int clientId, int orientation, int sdkVersion) {
        this.client = client;
        commands.add("registerClient");
    }

    @Override
    public void registerProcessDeath(IBinder token, String packageName) {
    }

    @Override
    public boolean checkApkAbility(String ability, String arg1, String arg2) {
        return true;
    }

    @Override
    public void doCommand(String commandKey, String jsonArg, String packageName, int sdkVersion) throws RemoteException {
        commands.add(commandKey);
        JSONObject arg;
        try {
            arg = new JSONObject(jsonArg);
        } catch (Exception e) {
            arg = new JSONObject();
        }
        if ("JumpCommand".equals(commandKey)) {
            jump(arg.optInt("type"), arg, packageName);
        } else if ("GetRealNameInfoCommand".equals(commandKey)) {
            realName();
        } else if ("QueryOrderCommand".equals(commandKey)) {
            orderList();
        } else if ("SendCompleteOrderCommand".equals(commandKey)) {
            for (String transNo : arg.optString("transNos").split("[^A-Za-z0-9_-]+")) {
                missingOrders.remove(transNo);
            }
        } else if ("PayRequestParams".equals(commandKey)) {
            answer(PLUGIN_STATUS, put(new JSONObject(), "packageName", packageName, "status", LICENCE_REFUSED));
        }
    }

    private void jump(int type, JSONObject arg, String packageName) throws RemoteException {
        switch (type) {
            case 25:
                answer(CLIENT_CHECKED, put(new JSONObject(), "withOId", false, "isCancel", false));
                break;
            case 2:
                String uid = "u" + Integer.toHexString((packageName + arg.optString("userId")).hashCode());
                answer(LOGIN, put(new JSONObject(), "uid", uid, "openId", "o" + uid, "name", "player" + uid,
                        "token", UUID.randomUUID().toString(), "session", UUID.randomUUID().toString()));
                break;
            case 3:
            case 27:
            case 39:
            case 45:
                String transNo = "T" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                answer(PAY_RESULT, put(new JSONObject(), "cpOrderNumber", arg.optString("cpOrderNumber"),
                        "transNo", transNo, "orderAmount", arg.optString("orderAmount"), "code", UNPAID));
                break;
            case 31:
                answer(EXIT_CONFIRM, new JSONObject());
                break;
            default:
                break;
        }
    }

    private void realName() throws RemoteException {
        String setting = System.getProperty("unionsdk.realname.age");
        int age;
        try {
            age = Integer.parseInt(setting);
        } catch (NumberFormatException e) {
            age = -1;
        }
        answer(REAL_NAME_INFO, put(new JSONObject(), "isAdult", age >= 18, "age", age));
    }

    private void orderList() throws RemoteException {
        JSONArray orders = new JSONArray();
        synchronized (missingOrders) {
            for (Map.Entry<String, String> e : missingOrders.entrySet()) {
                orders.put(put(new JSONObject(), "transNo", e.getKey(), "cpOrderNumber", e.getValue()));
            }
        }
        answer(ORDER_LIST, put(new JSONObject(), "orders", orders.toString()));
    }

    private void answer(int code, JSONObject params) throws RemoteException {
        if (client != null) {
            client.doCommandCallback(code, params.toString());
        }
    }

    private static JSONObject put(JSONObject json, Object... keyValues) {
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (Exception ignored) {
            // keys are plain strings
        }
        return json;
    }
}

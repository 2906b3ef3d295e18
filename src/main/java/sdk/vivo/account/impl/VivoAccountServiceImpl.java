/*
 * Exposes vivo login through the AccountService interface: login drops null callbacks and passes
 * the others to the shared account manager, which later calls each one with the user name.
 */
package sdk.vivo.account.impl;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.vivo.account.core.VivoAccountManager;
import app.sdk.common.base.module.account.callback.AccountResultCallback;
import app.sdk.common.base.module.service.AccountService;

/**
 * Vivo账号服务实现类
 */
@ServiceImpl
public class VivoAccountServiceImpl implements AccountService {

    /**
     * 登记回调，账号用户名可用时回调结果
     *
     * @param loginCallback 结果回调
     */
    @Override
    public void login(final AccountResultCallback loginCallback) {
        if (loginCallback == null) {
            return;
        }


        VivoAccountManager.getInstance().loginWithCallback(loginCallback);
    }
}

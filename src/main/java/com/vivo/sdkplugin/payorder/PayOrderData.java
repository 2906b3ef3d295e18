package com.vivo.sdkplugin.payorder;

import com.vivo.unionsdk.net.ResponseData;

// An order's state as the pay server gives it.
public class PayOrderData extends ResponseData {
    private int status;
    private String transNo;
    private int payType;
    private String cpOrderNo;
    private String productName;
    private int version;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setCpOrderNo(String cpOrderNo) {
        this.cpOrderNo = cpOrderNo;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}

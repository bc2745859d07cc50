/*
 * Carries the result of asking for a contact's masked phone number: whether the request succeeded,
 * and the number itself. With the no-argument constructor, Success is false and SecretPhoneNo is
 * null.
 */
package com.jalriza.main.dowater.entity.alisecret;

/**
 * 严选项目联系人的隐私号
 */
public class AliSecretPhone {

    private boolean Success;
    private String SecretPhoneNo;

    public AliSecretPhone() {
    }

    public AliSecretPhone(boolean success, String secretPhoneNo) {
        Success = success;
        SecretPhoneNo = secretPhoneNo;
    }

    public boolean isSuccess() {
        return Success;
    }

    public String getSecretPhoneNo() {
        return SecretPhoneNo;
    }

    @Override
    public String toString() {
        return "AliSecretPhone{" +
                "Success=" + Success +
                ", SecretPhoneNo=" + SecretPhoneNo +
                '}';
    }
}

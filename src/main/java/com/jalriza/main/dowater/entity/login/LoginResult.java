/*
 * Carries what a login returns: a status and message, the logged-in User, and a Token with its
 * expiry. User and Token are static nested classes, so each can be built and passed on without a
 * LoginResult. Every field is fixed by a constructor; none of the three classes has a no-argument
 * constructor or a setter.
 */
package com.jalriza.main.dowater.entity.login;

/**
 * 登录结果: 用户与令牌
 */
public class LoginResult {

    private String Status;
    private String Message;
    private User User;
    private Token Token;

    public LoginResult(String status, String message, User user, Token token) {
        Status = status;
        Message = message;
        User = user;
        Token = token;
    }

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public User getUser() {
        return User;
    }

    public Token getToken() {
        return Token;
    }

    /**
     * 登录的用户; Type 为 TechnicalSide (技术方) 或 DemandSide (需求方)
     */
    public static class User {
        /**
         * The user's own id, separate from CompanyId, which identifies the company the user
         * belongs to.
         */
        private String Id;
        private String Company;
        private String CompanyId;
        private String MobilePhone;
        private String Name;
        private String Post;
        private String Type;
        /**
         * A plain boolean, so it reads false unless the constructor sets it.
         */
        private boolean Manager;
        private String Nick;
        private String Portrait;

        public User(String id, String company, String companyId, String mobilePhone, String name, String post,
                    String type, boolean manager, String nick, String portrait) {
            Id = id;
            Company = company;
            CompanyId = companyId;
            MobilePhone = mobilePhone;
            Name = name;
            Post = post;
            Type = type;
            Manager = manager;
            Nick = nick;
            Portrait = portrait;
        }

        public String getId() {
            return Id;
        }

        public String getCompany() {
            return Company;
        }

        public String getCompanyId() {
            return CompanyId;
        }

        public String getMobilePhone() {
            return MobilePhone;
        }

        public String getName() {
            return Name;
        }

        public String getPost() {
            return Post;
        }

        public String getType() {
            return Type;
        }

        public boolean isManager() {
            return Manager;
        }

        public String getNick() {
            return Nick;
        }

        public String getPortrait() {
            return Portrait;
        }
    }

    /**
     * 令牌与过期时间 (yyyy-MM-dd HH:mm:ss)
     */
    public static class Token {
        private String Token;
        /**
         * Kept as text in the stated format; nothing here parses it or checks whether the time has
         * passed.
         */
        private String Expire;

        public Token(String token, String expire) {
            Token = token;
            Expire = expire;
        }

        public String getToken() {
            return Token;
        }

        public String getExpire() {
            return Expire;
        }
    }
}

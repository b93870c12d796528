/*
 * Holds the account details returned by a user-info request: the name, the app packages string,
 * the security question and a verified flag, as filled in by UserInfoResultJSONParser. It has
 * plain getters and setters and performs no checks on the values.
 */
package heb.apps.server.users;

public class UserInfoResultData {
    private String name;
    private String appsPackages;
    private String securityQuestion;
    private boolean verified;

    /**
     * Starts with every text field null and verified false, so an unfilled instance reads as an
     * unverified user with no data.
     */
    public UserInfoResultData() {
        name = null;
        appsPackages = null;
        securityQuestion = null;
        verified = false;
    }

    public UserInfoResultData(String name, String appsPackages, String securityQuestion, boolean verified) {
        this.name = name;
        this.appsPackages = appsPackages;
        this.securityQuestion = securityQuestion;
        this.verified = verified;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppsPackages() {
        return appsPackages;
    }

    public void setAppsPackages(String appsPackages) {
        this.appsPackages = appsPackages;
    }

    public String getSecurityQuestion() {
        return securityQuestion;
    }

    public void setSecurityQuestion(String securityQuestion) {
        this.securityQuestion = securityQuestion;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    @Override
    public String toString() {
        return "UserInfoResultData [name=" + name + ", appsPackages=" + appsPackages + ", securityQuestion=" + securityQuestion + ", verified=" + verified + "]";
    }

}

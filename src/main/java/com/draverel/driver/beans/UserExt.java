/*
 * Data bean for a user's extension record: review content and state, who rechecked it and when,
 * plus fdd customer, authorization, transaction and contract fields. The getters and setters store
 * and return values unchanged, except getFddExtStr, which turns the numeric fddAuthState into a
 * Chinese status label.
 */
package com.draverel.driver.beans;

public class UserExt extends BaseBean {

    private String content;
    private long created;
    private int id;
    private String recheckAdmin;
    private long recheckDate;
    private int state;
    private int type;

    private int userId;
    private long modified;
    private String fddCustomerId;
    /**
     * Status code that getFddExtStr reads; setting it changes the label returned on the next call
     * to that getter.
     */
    private int fddAuthState;
    private String fddTransactionId;

    private int fddContractState;
    /**
     * Has no setter; only getFddExtStr writes it, so it holds the label from the last call to that
     * getter.
     */
    private String fddExtStr;

    /**
     * Each call maps fddAuthState to a label and caches it in fddExtStr: 0 not activated, 1 not
     * authenticated, 2 review passed, 3 submitted and awaiting review, 4 review failed. For
     * example, state 3 returns "已提交待审核". A code outside 0 to 4 reaches the empty default, so the
     * field is left as it was and the last label comes back, or null if no label was ever
     * computed.
     */
    public String getFddExtStr() {
        switch (fddAuthState) {
            case 0:
                fddExtStr = "未激活";
                break;
            case 1:
                fddExtStr = "未认证";
                break;
            case 2:
                fddExtStr = "审核通过";
                break;
            case 3:
                fddExtStr = "已提交待审核";
                break;
            case 4:
                fddExtStr = "审核不通过";
                break;

            default:
                break;
        }
        return fddExtStr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getFddAuthState() {
        return fddAuthState;
    }

    public void setFddAuthState(int fddAuthState) {
        this.fddAuthState = fddAuthState;
    }

    public int getFddContractState() {
        return fddContractState;
    }

    public void setFddContractState(int fddContractState) {
        this.fddContractState = fddContractState;
    }

    public String getFddCustomerId() {
        return fddCustomerId;
    }

    public void setFddCustomerId(String fddCustomerId) {
        this.fddCustomerId = fddCustomerId;
    }

    public String getFddTransactionId() {
        return fddTransactionId;
    }

    public void setFddTransactionId(String fddTransactionId) {
        this.fddTransactionId = fddTransactionId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getModified() {
        return modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public String getRecheckAdmin() {
        return recheckAdmin;
    }

    public void setRecheckAdmin(String recheckAdmin) {
        this.recheckAdmin = recheckAdmin;
    }

    public long getRecheckDate() {
        return recheckDate;
    }

    public void setRecheckDate(long recheckDate) {
        this.recheckDate = recheckDate;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}

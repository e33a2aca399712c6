/*
 * Holds one step of an application's history as text: an event code, a status, a remark and an
 * update time. The field names keep their underscores, so the getters and setters do too, as in
 * getEvent_code.
 */
package com.jaldevex.shoearttown.bean;

public class ApplyHistoryResult {
    private String event_code;
    private String update_time;
    private String remark;
    private String event_status;

    public String getEvent_code() {
        return event_code;
    }

    public void setEvent_code(String event_code) {
        this.event_code = event_code;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getEvent_status() {
        return event_status;
    }

    public void setEvent_status(String event_status) {
        this.event_status = event_status;
    }
}

/*
 * Holds one update record that Gson fills from JSON in both DownloadService and
 * UpdateInfoActivity, which read apk_url, version and update_content from it. Gson writes the
 * fields directly by name rather than through the setters, so each field name, underscores
 * included, must match its JSON key. A renamed field or a missing key silently keeps its default
 * of null or 0. The Object-typed fields accept whatever JSON value arrives.
 */
package com.jaldevex.shoearttown.update.info;

public class UpdateEntity {

    /**
     * Like the other int fields, this stays 0 when the key is absent.
     */
    private int rownums;
    /**
     * An Object field takes Gson's generic form of the value: numbers become Double, objects
     * become maps and arrays become lists.
     */
    private Object start;
    private Object length;
    private Object order;
    private Object desc;
    private Object orderList;
    private String id;
    private String apk_name;
    /**
     * Either an absolute URL starting with "http", or a path that both download routes prefix with
     * Constant.UPDATEAPP_IP; a null or empty value aborts the download.
     */
    private String apk_url;
    /**
     * Shown as the latest version and saved under "hulue_version" when the user ticks the ignore
     * box.
     */
    private String version;
    private String version_num;
    private Object qrcode_url;
    private int state;
    /**
     * Displayed verbatim as the update log.
     */
    private String update_content;
    private String create_time;
    private String update_time;
    private int is_deleted;
    private String company_name;
    private Object company_key;
    private Object company_state;
    /**
     * The spelling must stay as is to match the incoming key.
     */
    private Object appComapnyList;
    private Object company;

    /**
     * These setters are not needed for Gson parsing, which assigns the fields itself.
     */
    public void setRownums(int rownums) {
        this.rownums = rownums;
    }

    public void setStart(Object start) {
        this.start = start;
    }

    public void setLength(Object length) {
        this.length = length;
    }

    public void setOrder(Object order) {
        this.order = order;
    }

    public void setDesc(Object desc) {
        this.desc = desc;
    }

    public void setOrderList(Object orderList) {
        this.orderList = orderList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setApk_name(String apk_name) {
        this.apk_name = apk_name;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion_num(String version_num) {
        this.version_num = version_num;
    }

    public void setQrcode_url(Object qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdate_content(String update_content) {
        this.update_content = update_content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setCompany_key(Object company_key) {
        this.company_key = company_key;
    }

    public void setCompany_state(Object company_state) {
        this.company_state = company_state;
    }

    public void setAppComapnyList(Object appComapnyList) {
        this.appComapnyList = appComapnyList;
    }

    public void setCompany(Object company) {
        this.company = company;
    }

    public int getRownums() {
        return rownums;
    }

    public Object getStart() {
        return start;
    }

    public Object getLength() {
        return length;
    }

    public Object getOrder() {
        return order;
    }

    public Object getDesc() {
        return desc;
    }

    public Object getOrderList() {
        return orderList;
    }

    public String getId() {
        return id;
    }

    public String getApk_name() {
        return apk_name;
    }

    /**
     * Returns the raw, untrimmed value; callers trim it only for the http check and for the
     * absolute case.
     */
    public String getApk_url() {
        return apk_url;
    }

    public String getVersion() {
        return version;
    }

    public String getVersion_num() {
        return version_num;
    }

    public Object getQrcode_url() {
        return qrcode_url;
    }

    public int getState() {
        return state;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public String getCompany_name() {
        return company_name;
    }

    public Object getCompany_key() {
        return company_key;
    }

    public Object getCompany_state() {
        return company_state;
    }

    public Object getAppComapnyList() {
        return appComapnyList;
    }

    public Object getCompany() {
        return company;
    }
}

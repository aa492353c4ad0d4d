package com.brivalio.ydjys.bean;

import org.json.JSONObject;

/** The reply envelope as JsonResolve.ResolveOut reads it; obj is "" when the reply has none. */
public class JsonOutBean {
    private boolean success;
    private String message, errorMessage, entityId, json;
    private String obj = "";
    private JSONObject objo;
    private int code;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
    public void setEntityId(String entityId) { this.entityId = entityId; }
    public String getObj() { return obj; }
    public void setObj(String obj) { this.obj = obj; }
    public JSONObject getObjo() { return objo; }
    public void setObjo(JSONObject objo) { this.objo = objo; }
    public void setCode(int code) { this.code = code; }
    public String getJson() { return json; }
    public void setJson(String json) { this.json = json; }
}

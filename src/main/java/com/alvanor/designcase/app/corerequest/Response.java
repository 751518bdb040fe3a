package com.alvanor.designcase.app.corerequest;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The server wrapper {"status":200,"message":...,"obj":...}. Status and message are read here,
 * under either case of key; obj is parsed by the request and handed in through setData.
 */
public class Response {
    private JSONObject raw;
    private int status;
    private String responseMessage;
    private Object data;

    public Response(JSONObject raw) {
        this.raw = raw;
        status = raw.optInt("status", raw.optInt("Status"));
        responseMessage = raw.optString("message", raw.optString("Message", null));
    }

    public int getStatus() {
        return status;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Paging keys (current_page, total_page) sit beside status in the wrapper; without them there
     * is no next page.
     */
    public boolean hasMorePage() {
        return new Gson().fromJson(raw.toString(), PagingResponse.class).hasMorePage();
    }
}

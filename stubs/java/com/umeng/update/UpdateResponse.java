// Stand-in for Umeng update's UpdateResponse (not served by any registry).
package com.umeng.update;

public class UpdateResponse {
    public String version;

    public UpdateResponse(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "UpdateResponse{version=" + version + "}";
    }
}

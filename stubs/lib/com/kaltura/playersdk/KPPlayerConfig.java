// Stand-in for the Kaltura player SDK's KPPlayerConfig: the server, partner, UI conf, entry, KS and flashvars the stand-in player plays.
package com.kaltura.playersdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class KPPlayerConfig {
    private final String serverUrl;
    private final String uiConfId;
    private final String partnerId;
    private String entryId;
    private String ks;
    private final Map<String, String> configs = new LinkedHashMap<>();

    public KPPlayerConfig(String serverUrl, String uiConfId, String partnerId) {
        this.serverUrl = serverUrl;
        this.uiConfId = uiConfId;
        this.partnerId = partnerId;
    }

    public String getServerUrl() { return serverUrl; }
    public String getUiConfId() { return uiConfId; }
    public String getPartnerId() { return partnerId; }

    public KPPlayerConfig setEntryId(String entryId) {
        this.entryId = entryId;
        return this;
    }

    public String getEntryId() { return entryId; }

    public KPPlayerConfig setKS(String ks) {
        this.ks = ks;
        return this;
    }

    public String getKS() { return ks; }

    /** A flashvar: a named player setting. */
    public KPPlayerConfig addConfig(String key, String value) {
        configs.put(key, value);
        return this;
    }

    public Map<String, String> getConfigs() { return Collections.unmodifiableMap(configs); }

    /** The "autoPlay" flashvar. */
    public boolean isAutoPlay() {
        return "true".equalsIgnoreCase(configs.get("autoPlay"));
    }
}

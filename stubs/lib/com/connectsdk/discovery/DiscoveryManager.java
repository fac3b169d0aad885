// Stand-in for Connect SDK's DiscoveryManager: "discovers" one stand-in TV (loopback address) per registered service.
package com.connectsdk.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryManager {
    public enum PairingLevel { OFF, ON }

    private static DiscoveryManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Class<? extends DeviceService>, Class<? extends DiscoveryProvider>> services = new LinkedHashMap<>();
    private final Map<String, ConnectableDevice> devices = new LinkedHashMap<>();
    private final List<DiscoveryManagerListener> listeners = new ArrayList<>();
    private PairingLevel pairingLevel = PairingLevel.OFF;

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DiscoveryManager();
        }
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call DiscoveryManager.init(Context) first");
        }
        return instance;
    }

    public void registerDeviceService(Class<? extends DeviceService> serviceClass,
                                      Class<? extends DiscoveryProvider> providerClass) {
        services.put(serviceClass, providerClass);
    }

    public PairingLevel getPairingLevel() { return pairingLevel; }

    public void setPairingLevel(PairingLevel pairingLevel) { this.pairingLevel = pairingLevel; }

    public void addListener(DiscoveryManagerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Finds, a moment later on the main thread, one stand-in device for each registered service not yet found. */
    public void start() {
        mainHandler.post(() -> {
            // Unlike Connect SDK, which scans the local network with the registered discovery
            // providers, this stub never uses the provider class and makes one loopback device per
            // service.
            for (Class<? extends DeviceService> serviceClass : services.keySet()) {
                DeviceService service;
                try {
                    service = serviceClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    continue;
                }
                ConnectableDevice device = new ConnectableDevice(this, service,
                        service.getServiceName() + " (stand-in)", "127.0.0.1");
                if (devices.containsKey(device.getId())) continue;
                devices.put(device.getId(), device);
                for (DiscoveryManagerListener l : new ArrayList<>(listeners)) {
                    l.onDeviceAdded(this, device);
                }
            }
        });
    }

    public Map<String, ConnectableDevice> getCompatibleDevices() {
        return Collections.unmodifiableMap(devices);
    }
}

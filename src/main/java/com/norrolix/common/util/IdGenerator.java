package com.norrolix.common.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * ID生成器。
 * <p>
 * generate：毫秒时间(41位) + 应用号(10位) + 序号(12位)，同一进程内递增不重复；应用号由generateAppId按应用名设定。
 * generateByMac / generateByIp：本机的固定ID，同一台机器每次得到相同的值。
 */
public class IdGenerator {

    private static final SecureRandom RANDOM = new SecureRandom();

    private static long appId = 0;
    private static long lastTs = -1;
    private static long sequence = 0;

    /**
     * 由应用名得到0到1023的应用号，用于generate。
     */
    public static synchronized long generateAppId(String appName) {
        appId = (appName == null ? 0 : appName.hashCode()) & 0x3FF;
        return appId;
    }

    public static synchronized long generate() {
        long ts = System.currentTimeMillis();
        if (ts < lastTs) {
            ts = lastTs;
        }
        if (ts == lastTs) {
            sequence = (sequence + 1) & 0xFFF;
            if (sequence == 0) {
                ts = lastTs + 1;
            }
        } else {
            sequence = 0;
        }
        lastTs = ts;
        return (ts << 22) | (appId << 12) | sequence;
    }

    public static long getId() {
        return generate();
    }

    /**
     * 32位十六进制随机串。
     */
    public static String generateStrId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 不含时间的随机正数ID。
     */
    public static long generateNoTime() {
        return RANDOM.nextLong() & Long.MAX_VALUE;
    }

    /**
     * 取名称排序后第一个处于启用状态、非回环、非虚拟且有6字节硬件地址的网卡，以其MAC为ID；没有时返回0。
     * 经过的判断写入msgs。
     */
    public static long generateByMac(List<String> msgs) throws SocketException {
        List<NetworkInterface> nics = Collections.list(NetworkInterface.getNetworkInterfaces());
        nics.sort((a, b) -> a.getName().compareTo(b.getName()));
        for (NetworkInterface nic : nics) {
            byte[] mac = nic.getHardwareAddress();
            if (nic.isLoopback() || nic.isVirtual() || !nic.isUp() || mac == null || mac.length != 6) {
                continue;
            }
            long id = 0;
            StringBuilder text = new StringBuilder();
            for (byte b : mac) {
                id = (id << 8) | (b & 0xFF);
                text.append(text.length() > 0 ? "-" : "").append(String.format("%02X", b & 0xFF));
            }
            if (id == 0) {
                continue;
            }
            msgs.add("Generate id by mac " + text + " of " + nic.getName() + ": " + id);
            return id;
        }
        msgs.add("No mac address usable for id generation");
        return 0;
    }

    /**
     * 以IP为ID：ips非空时取其中第一个合法的IPv4地址，否则取本机非回环IPv4地址排序后的第一个；没有时返回0。
     */
    public static long generateByIp(List<String> msgs, String[] ips) throws SocketException {
        List<String> candidates = new ArrayList<String>();
        if (ips != null && ips.length > 0) {
            for (String ip : ips) {
                if (StringUtil.isValidIP(StringUtil.trimToEmpty(ip))) {
                    candidates.add(ip.trim());
                    break;
                }
            }
        } else {
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nic.isLoopback() || !nic.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nic.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        candidates.add(address.getHostAddress());
                    }
                }
            }
            candidates.sort((a, b) -> Long.compare(StringUtil.ipToInt(a) & 0xFFFFFFFFL, StringUtil.ipToInt(b) & 0xFFFFFFFFL));
        }
        if (candidates.isEmpty()) {
            msgs.add("No ip address usable for id generation");
            return 0;
        }
        long id = StringUtil.ipToInt(candidates.get(0)) & 0xFFFFFFFFL;
        msgs.add("Generate id by ip " + candidates.get(0) + ": " + id);
        return id;
    }
}

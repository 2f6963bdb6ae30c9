/*
 * Base thread for gatherers, each of which collects performance data for one kind of resource.
 * After an optional start delay, run loops forever at 10-second intervals. In each allowed cycle
 * it calls gatherData and then sendData, wrapping every hook so that one failure does not stop the
 * others. Data passes through instance fields: doGatherData fills data, reqMsg must be set before
 * sending, doSendData stores respMsg, and afterSendData hands reqMsg to the offline processor when
 * no response arrived and local saving is on. A static map shared by all gatherers records the
 * last run time for each resource and frequency item.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentThread;
import com.norrolix.agent.plugin.gather.model.GatherResource;
import com.norrolix.agent.plugin.service.IEmService;
import com.norrolix.agent.shared.Freq;
import com.norrolix.agent.shared.FreqItem;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.HttpUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.rpc.Rpc;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 采集器抽象类.每个采集器完成一类资源对象的性能数据的采集
 */
public abstract class AbstractGather<T> extends AgentThread
{
    protected Log log = LogFactory.getLog(this.getClass());

    /**
     * 记录执行频次的map
     */
    private static final Map<String, Long> GATHER_TS_MAP = Collections.synchronizedMap(new HashMap<>());

    private static final OfflineProcessor OFFLINE_PROCESSOR = new OfflineProcessor();

    protected static final RestartProcessor RESTART_PROCESSOR = new RestartProcessor();

    protected static final SwitchOverProcessor SWITCH_OVER_PROCESSOR = new SwitchOverProcessor();

    // 用于存放本次采集的数据，多态
    protected T data;

    // 用于存放本次组装的请求消息，用于单次采集、发送
    protected ReqMsg reqMsg;

    // 用于存放本次请求的响应消息
    protected RespMsg respMsg;

    /**
     * Milliseconds slept once before the first cycle; set by start(long).
     */
    private long startDelay = 0;

    // 上次按getGatherFreq()执行的时间
    private long lastGatherTs = 0;

    /**
     * Runs once when the class loads, so the three shared processors start once no matter how many
     * gatherers exist.
     */
    static
    {
        OFFLINE_PROCESSOR.start();
        RESTART_PROCESSOR.start();
        SWITCH_OVER_PROCESSOR.start();
    }

    public AbstractGather()
    {
        super(true);
    }

    protected String getClassPrefix()
    {
        return this.getClass().getSimpleName();
    }

    /**
     * 发送失败时是否保存本地
     */
    public boolean offlineSaveLocal()
    {
        return Agent.config.gather_offline_save_local.value;
    }

    public void start(long delay)
    {
        this.startDelay = delay;
        start();
    }

    @Override
    public final void run()
    {
        if (startDelay > 0)
        {
            MiscUtil.sleep(startDelay);
        }
        // Each cycle that getGatherFreq() allows gathers, then sends, inside MiscUtil.execute; every
        // cycle then sleeps 10 seconds. The loop has no exit.
        do
        {
            Freq gatherFreq = getGatherFreq();
            long curTs = System.currentTimeMillis();
            // A null frequency means every 10-second cycle runs. lastGatherTs is set before the
            // work, so a failed gather still counts as a run.
            if (gatherFreq == null || shouldRun(gatherFreq, curTs, lastGatherTs))
            {
                lastGatherTs = curTs;
                MiscUtil.execute(() ->
                {
                    //采集频次由子类决定
                    gatherData();
                    sendData();
                });
            }
            /**
             * 轮询间隔10s,各个采集器有自己的频次，此处不会受子类影响
             */
            MiscUtil.sleep(10 * 1000);
        }
        while (true);
    }

    /**
     * 整个采集器的频次；为null时每轮都执行，由子类按资源调用shouldRun
     */
    protected Freq getGatherFreq()
    {
        return null;
    }

    /**
     * 根据版本/平台/文件 差异加载不同的配置或代码
     */
    protected boolean shouldRun(GatherResource resource, FreqItem freqItem)
    {
        // The key is the resource id plus the item name, for example id 7 and item "cpu" give
        // "7-cpu". The timestamp is stored only when the method returns true.
        String config = resource.getConfig();
        //仅在指定版本需要特殊采集项的时候,才关注config
        if (StringUtil.isNotEmpty(config))
        {
            //非线程安全
            freqItem = freqItem.clone();
            //直接按1行1组的方式,解析差异化的采集项配置
            List<String> configLines = Arrays.asList(config.split("\n"));
            freqItem.set(configLines);
        }
        String resourceGatherKey = resource.getId() + "-" + freqItem.name;
        long curTs = System.currentTimeMillis();
        Long lastTs = GATHER_TS_MAP.get(resourceGatherKey);
        lastTs = lastTs == null ? 0L : lastTs;
        boolean ret = shouldRun(freqItem.value, curTs, lastTs);
        if(ret)
        {
            GATHER_TS_MAP.put(resourceGatherKey, curTs);
        }
        return ret;
    }

    /**
     * 哪些采集需要处理频次，可直接调用此方法
     */
    protected boolean shouldRun( Freq freq, long curTs, long lastTs)
    {
        // freq.freq is in seconds and is compared in milliseconds, with a strict greater-than.
        // With freq 60, lastTs 100000 and curTs 160000, the difference of 60000 is not above
        // 60000, so the result is false.
        if(freq.freq <= 0)
        {
            //小于等于0,永远不需要执行
            return false;
        }
        if(freq.startDate == null)
        {
            if(lastTs == 0 || curTs - lastTs > freq.freq * 1000)
            {
                return true;
            }
        }
        else
        {
            // With a start date, nothing runs until the current time is past it; after that the
            // same interval rule applies.
            if(DateUtil.isAfter(new Date(curTs), freq.startDate))
            {
                if(lastTs == 0 || curTs - lastTs > freq.freq * 1000)
                {
                    return true;
                }
            }
        }
        return false;
    }

    private final void gatherData()
    {
        try
        {
            beforeGatherData();
        }
        catch (Throwable t)
        {
            log.warn(getClassPrefix() + " before gather data fail!", t);
        }
        try
        {
            // When this throws, data keeps the value beforeGatherData left, null by default, so
            // sendData skips sending.
            data = doGatherData();
        }
        catch (Throwable t)
        {
            log.warn(getClassPrefix() + " gather data fail!", t);
        }
        finally
        {
            try
            {
                afterGatherData();
            }
            catch (Throwable t)
            {
                log.warn(getClassPrefix() + " after gather data fail!", t);
            }
        }
    }

    protected void beforeGatherData() throws Exception
    {
        data = null;
    }

    protected abstract T doGatherData() throws Exception;

    protected void afterGatherData() throws Exception
    { }

    private final void sendData()
    {
        if (data == null)
        {
            return;
        }
        try
        {
            beforeSendData();
        }
        catch (Throwable t)
        {
            log.warn(getClassPrefix() + " before send data fail!", t);
        }
        // Sending happens only when reqMsg has been set, for example by an overriding
        // beforeSendData.
        if (reqMsg == null)
        {
            return;
        }
        try
        {
            respMsg = doSendData(reqMsg);
        }
        catch (Throwable t)
        {
            log.warn(getClassPrefix() + " send data fail!", t);
        }
        finally
        {
            try
            {
                afterSendData();
            }
            catch (Throwable t)
            {
                log.warn(getClassPrefix() + " after send data fail!", t);
            }
        }
    }

    protected void beforeSendData() throws Exception
    {
        respMsg = null;
    }

    protected RespMsg doSendData(ReqMsg reqMsg) throws Exception
    {
        return REQ_RESP(reqMsg);
    }

    protected void afterSendData() throws Exception
    {
        // respMsg stays null when the send threw or returned null, because beforeSendData cleared
        // it.
        if (offlineSaveLocal() && respMsg == null)
        {
            OFFLINE_PROCESSOR.process(reqMsg);
        }
    }

    public static final RespMsg REQ_RESP(ReqMsg msg) throws Exception
    {
        String center_url = Agent.config.center_url.value;
        if (center_url.startsWith("rpc://"))
        {
            IEmService emService = (IEmService)Rpc.getService(center_url, IEmService.class);
            return emService.msgProcessor(msg);
        }
        String center_servlet = Agent.config.gather_center_servlet.value;
        String url = (center_url.endsWith("/") ? center_url.substring(0, center_url.length() - 1) : center_url) + center_servlet;
        return (RespMsg)HttpUtil.request(url, msg.resetToken(), RespMsg.class);
    }

    public void printGatherDataException(Throwable e, GatherResource resource)
    {
        log.error(getClassPrefix() + "(" + resource + ") error!", e);
    }
}

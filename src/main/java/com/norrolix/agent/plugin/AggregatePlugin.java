/*
 * Runs as the built-in entry point that starts several plugins in one process. It loads the ini
 * path from the first argument, writes a pid file, then starts the AP, gather, service and upgrade
 * plugins according to their enable flags in Agent.config. Afterwards it blocks on a console loop
 * that reads commands from standard input until "exit".
 */
package com.norrolix.agent.plugin;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.ap.ApPlugin;
import com.norrolix.agent.plugin.ap.pool.ClassLoaderPool;
import com.norrolix.agent.plugin.gather.BaseDatabaseGather;
import com.norrolix.agent.plugin.gather.GatherPlugin;
import com.norrolix.agent.plugin.service.ServicePlugin;
import com.norrolix.agent.plugin.upgrade.UpgradePlugin;
import com.norrolix.common.osservice.os.ProcessUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.Scanner;

/**
 * 内置模式入口
 *
 */
public class AggregatePlugin extends AbstractPlugin {

    public AggregatePlugin() {
        super(Type.AGGREGATE);
    }

    @Override
    public boolean init(String[] args) {
        // Unlike the base init, the ini path comes from args[0] and the argument count is not
        // checked.
        return loadIni(args[0]);
    }

    @Override
    protected void doStart() throws Exception {

        ProcessUtil.createPidFile("agent.pid.file");
        // Each sub-plugin's start logs its own failures, so one failing plugin does not stop the
        // later ones from starting.
        if ((boolean) Agent.config.ap_enable.value) {
            new ApPlugin().start();
        }
        if ((boolean) Agent.config.gather_enable.value) {
            new GatherPlugin().start();
        }

        if ((boolean) Agent.config.service_enable.value) {
            new ServicePlugin().start();
        }

        // The upgrade plugin starts only when it is enabled and its check frequency is positive.
        if ((boolean) Agent.config.upgrade_enable.value && (long) Agent.config.upgrade_version_check_freq.value > 0) {
            new UpgradePlugin(Agent.ini).start();
        }

        System.out.println("System is ready.");

        // Blocks the calling thread; doStart returns only after the "exit" command.
        console();
    }

    public void console() {

        Scanner scanner = new Scanner(System.in);
        while (true) {
            String command = null;
            try {
                // Commands are trimmed and compared case-insensitively.
                command = StringUtil.trimToEmpty(scanner.nextLine());
            } catch (Exception e) {
                // On a read failure it sleeps 10 seconds, and command stays null before the empty
                // check, so the loop keeps retrying instead of ending.
                MiscUtil.sleep(10000L);
            }
            if (StringUtil.isEmpty(command)) {
                MiscUtil.sleep(500L);
                continue;
            }

            switch (command.toLowerCase()) {
                case "id":
                    System.out.println("id: " + Agent.id);
                    continue;

                case "config":
                    System.out.println(Agent.config);
                    continue;

                case "gather_connection_pool_stat":
                    System.out.println(BaseDatabaseGather.CONNECTION_POOL.statistic());
                    continue;

                case "ap_class_loader_pool_stat":
                    System.out.println(ClassLoaderPool.getInstance().statistic());
                    continue;

                // Closes the scanner, which wraps System.in, and leaves the loop.
                case "exit":
                    MiscUtil.close(scanner);
                    return;

                default:
                    System.out.println("Invalid command, support commands: [id | config | gather_connection_pool_stat | ap_class_loader_pool_stat | exit]!");
            }
        }
    }

}

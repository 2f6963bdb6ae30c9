package com.norrolix.common.util.console;

/**
 * 控制台输出。连着终端时用ANSI转义序列设置标题和颜色，输出被重定向时只输出文本。
 */
public class ConsoleUtil {

    private static final String RED = "\033[31m";
    private static final String YELLOW = "\033[33m";
    private static final String RESET = "\033[0m";

    private static boolean isTerminal() {
        return System.console() != null;
    }

    public static void setConsoleTitle(String title) {
        if (isTerminal()) {
            System.out.print("\033]0;" + title + "\007");
            System.out.flush();
        }
    }

    public static void println(String text) {
        System.out.println(text);
    }

    public static void printlnRed(String text) {
        println(RED, text);
    }

    public static void printlnYellow(String text) {
        println(YELLOW, text);
    }

    private static void println(String color, String text) {
        System.out.println(isTerminal() ? color + text + RESET : text);
    }
}

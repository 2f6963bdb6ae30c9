package com.norrolix.common.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件工具。未指定编码时使用JVM默认编码。
 */
public class FileUtil {

    /**
     * 删除文件或整个目录，不存在时返回true。
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null && !Files.isSymbolicLink(file.toPath())) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        return delete(new File(path));
    }

    /**
     * 由文件开头至多10000字节判断文件编码，返回Java字符集名。
     */
    public static String getFileEncode(File file) {
        try {
            return Encoding.javaname[new EncodingDetector().detectEncoding(file, 10000)];
        } catch (IOException e) {
            return Charset.defaultCharset().name();
        }
    }

    public static String readText(File file, String encoding) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), encoding);
    }

    public static List<String> readLines(File file) throws IOException {
        return readLines(file, Charset.defaultCharset().name());
    }

    public static List<String> readLines(File file, String encoding) throws IOException {
        return Files.readAllLines(file.toPath(), Charset.forName(encoding));
    }

    public static byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    public static void writeBytes(File file, byte[] bytes) throws IOException {
        createParent(file);
        Files.write(file.toPath(), bytes);
    }

    public static void writeText(File file, String text) throws IOException {
        writeText(file, text, Charset.defaultCharset().name());
    }

    /**
     * 覆盖写入，上级目录不存在时先创建。
     */
    public static void writeText(File file, String text, String encoding) throws IOException {
        writeBytes(file, text.getBytes(encoding == null ? Charset.defaultCharset().name() : encoding));
    }

    public static void writeTextAppend(File file, String text) throws IOException {
        writeTextAppend(file, text, Charset.defaultCharset().name());
    }

    public static void writeTextAppend(File file, String text, String encoding) throws IOException {
        createParent(file);
        Files.write(file.toPath(), text.getBytes(encoding), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static void createParent(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            Files.createDirectories(parent.toPath());
        }
    }

    /**
     * 文件不存在时创建只有根元素的XML文件。
     */
    public static void createXmlFile(File file, String rootName, String encoding) {
        if (file.exists()) {
            return;
        }
        try {
            writeText(file, new StringBuilder("<?xml version=\"1.0\" encoding=\"").append(encoding).append("\"?>")
                .append(System.lineSeparator()).append('<').append(rootName).append("></").append(rootName).append('>')
                .append(System.lineSeparator()).toString(), encoding);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * 复制文件或整个目录。dest为已存在的目录时复制到其中，否则复制为dest；已有文件被覆盖。
     */
    public static void copy(File src, File dest) throws IOException {
        File target = dest.isDirectory() ? new File(dest, src.getName()) : dest;
        if (src.isDirectory()) {
            if (!target.isDirectory()) {
                Files.createDirectories(target.toPath());
            }
            File[] children = src.listFiles();
            for (File child : children == null ? new File[0] : children) {
                copy(child, target);
            }
            return;
        }
        createParent(target);
        Files.copy(src.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
    }

    /**
     * 移动文件或目录。dest为已存在的目录时移到其中，否则移为dest；已有文件被覆盖。
     */
    public static void move(File src, File dest) throws IOException {
        File target = dest.isDirectory() ? new File(dest, src.getName()) : dest;
        createParent(target);
        Files.move(src.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * 文件名去掉最后一个扩展名，如 /a/b.tar.gz 得 b.tar。
     */
    public static String getFileNameWithoutExtension(String path) {
        String name = new File(path).getName();
        int idx = name.lastIndexOf('.');
        return idx > 0 ? name.substring(0, idx) : name;
    }

    /**
     * 不带点的扩展名，没有时为空串。
     */
    public static String getFileExtension(String path) {
        String name = new File(path).getName();
        int idx = name.lastIndexOf('.');
        return idx > 0 ? name.substring(idx + 1) : "";
    }

    /**
     * 目录所在分区的可用字节数。
     */
    public static long getDirFreeSpace(String dirPath) {
        File dir = new File(dirPath).getAbsoluteFile();
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        return dir == null ? 0 : dir.getUsableSpace();
    }

    /**
     * 字节数转为可读的大小，如 1536 得 1.50 KB。
     */
    public static String getFileSize(long length) {
        return UnitUtil.formatSize(length, "B");
    }

    public static boolean canRead(String path) {
        return new File(path).canRead();
    }

    public static boolean canWrite(String path) {
        return canWrite(new File(path));
    }

    /**
     * 文件不存在时看其最近的已存在上级目录能否写入。
     */
    public static boolean canWrite(File file) {
        File f = file.getAbsoluteFile();
        while (f != null && !f.exists()) {
            f = f.getParentFile();
        }
        return f != null && f.canWrite();
    }

    /**
     * 目录下的文件名，按名称排序；不是目录时为空列表。
     */
    public static List<String> list(String dirPath) {
        String[] names = new File(dirPath).list();
        List<String> list = new ArrayList<String>();
        if (names != null) {
            Arrays.sort(names);
            list.addAll(Arrays.asList(names));
        }
        return list;
    }

    /**
     * isFile为true时须为文件，为false时须为目录，为null时存在即可。
     */
    public static boolean existFile(String path, Boolean isFile) {
        File file = new File(path);
        if (isFile == null) {
            return file.exists();
        }
        return isFile ? file.isFile() : file.isDirectory();
    }
}

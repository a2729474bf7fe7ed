package com.dorvolin.template.dex;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCopier {

    // 将源文件内容复制至目标位置,目标位置的文件如存在则会被覆盖
    public static boolean copyFile(File source, File dest) {
        // Errors are printed and give false, so a caller can tell a failed or partial copy from a
        // good one, which gives true.
        try (
            // 1 获取源文件的输入流
            FileInputStream in = new FileInputStream(source);
            BufferedInputStream buffIn = new BufferedInputStream(in);
            // 2 获取相应的输出流
            FileOutputStream out = new FileOutputStream(dest);
            BufferedOutputStream buffOut = new BufferedOutputStream(out)) {
            // 3 读取输入流转至输出流
            int length = -1;
            // Copies in 4096-byte chunks; read returns -1 only at end of stream.
            byte[] b = new byte[1024 * 4];
            while ((length = buffIn.read(b)) != -1) {
                buffOut.write(b, 0, length);
            }
            buffOut.flush();
            // 4 输入输出流在 try 结束时关闭，出错时也一样
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}

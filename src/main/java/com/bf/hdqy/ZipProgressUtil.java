package com.bf.hdqy;

public class ZipProgressUtil {

    /**
     * What UnZipMainThread reports while it unpacks.
     */
    public interface ZipListener {
        void zipStart();

        void zipProgress(int progress);

        void zipSuccess();

        void zipFail();
    }
}

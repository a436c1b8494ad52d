/*
 * Unpacks a zip archive into outPathString on its own thread and reports each step to a
 * ZipProgressUtil.ZipListener. The listener gets zipStart first, then zipProgress with rising
 * percentages, and finally zipSuccess or zipFail. run streams each entry to disk and measures
 * progress against the total uncompressed size from getZipTrueSize. copyFile then copies the files
 * of one language folder (zh, th, id or en, chosen from the default locale) up into the output
 * root and deletes those four folders. For zh, th, in and id, extraction covers 0–75% and copying
 * covers 75–100%; for other languages, extraction covers the whole range.
 */
package com.bf.hdqy;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class UnZipMainThread extends Thread {
    /**
     * The highest percentage sent so far, shared by the extraction and copy steps. Because it
     * starts at 0, an update of 0 is never sent.
     */
    int lastProgress = 0;
    String zipFileString;
    String outPathString;
    ZipProgressUtil.ZipListener listener;

    public UnZipMainThread(String zipFileString, String outPathString, ZipProgressUtil.ZipListener listener) {
        this.zipFileString = zipFileString;
        this.outPathString = outPathString;
        this.listener = listener;
    }

    @Override public void run() {
        super.run();
        try {
        	//取系统设置语言版本
        	String locale = java.util.Locale.getDefault().getLanguage();
            Log.v("bbt", "locale:" + locale); 
            //有语言分支的版本解压占总进度的75%
        	int progressScale = 100;
        	// For example, a zip with 2,000,000 uncompressed bytes and the zh locale reports
        	// 1,000,000 * 75 / 2,000,000 = 37 after 1,000,000 bytes. The multiplication is done in
        	// long before the division.
        	if(locale.equals("zh")||locale.equals("th")||locale.equals("in")||locale.equals("id")) //中文、泰文、印尼文
        		progressScale = 75;
        	//通知监听者开始解压文件
            listener.zipStart();
            //跟踪总共的进度
            
            long current = 0;
            // The total is the sum of uncompressed sizes. If it is 0 (nothing to unpack, or not a
            // zip at all) this ends in zipFail.
            long zipTrueSize = getZipTrueSize(zipFileString);
            Log.v("bbt", "obb size:" + zipTrueSize);
            if (zipTrueSize == 0) throw new IOException("Nothing to unzip in " + zipFileString);
            FileInputStream is = new FileInputStream(zipFileString);
            ZipInputStream zis = new ZipInputStream(is);
            ZipEntry entry;

            // Entries are read one after another from the stream, while the total came from
            // opening the same file separately as a ZipFile. A directory entry's name ends with a
            // slash, which is cut off before mkdirs.
            while ((entry = zis.getNextEntry()) != null) {
                //zip包内的文件名
                String unzipFileString = entry.getName();
                if (entry.isDirectory()) {
                    //去除目录的斜杠
                    unzipFileString = unzipFileString.substring(0, unzipFileString.length() - 1);
                    Log.v("bbt", "创建目录:" + outPathString + File.separator + unzipFileString);
                    //创建文件夹
                    resolveEntryFile(unzipFileString).mkdirs();
                } else {
                	Log.v("bbt", "解压文件:" + unzipFileString);
                    // resolveEntryFile throws for a name that leads outside the output folder,
                    // such as "../x". The exception reaches the catch in run, which ends in
                    // zipFail.
                    File file = resolveEntryFile(unzipFileString);
                    if( !file.getParentFile().exists()){
                    	Log.v("bbt", "创建父级目录：" + file.getParentFile().mkdirs());
                    }
                    Log.v("bbt", "createNewFile：" + outPathString + File.separator + unzipFileString);
                    file.createNewFile();
                    Log.v("bbt", "createNewFile finish：" + outPathString + File.separator + unzipFileString);
                    FileOutputStream fos = new FileOutputStream(file); 
                    Log.v("bbt", "FileOutputStream：" + outPathString + File.separator + unzipFileString);
                    byte[] buffer = new byte[1024];
                    int len;
                    // read returns decompressed bytes, so current counts toward the uncompressed
                    // total. Each 1024-byte chunk asks for an update, but only a rise reaches the
                    // listener.
                    while ((len = zis.read(buffer)) != -1) {
                        current += len;
                        updateProgress((int) (current * progressScale / zipTrueSize), listener);
                        //处理写入到本地文件
                        fos.write(buffer, 0, len);
                        fos.flush();
                    }
                    fos.close();
                }
            }
            zis.close();
            is.close();
            //单独处理一下25%的拷贝文件过程
            copyFile();
            listener.zipSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            listener.zipFail();
        }
    }
    
    private void copyFile() throws IOException {
        try {
    	//取系统设置语言版本
    	String locale = java.util.Locale.getDefault().getLanguage();
        Log.v("bbt", "locale:" + locale); 
      //开始拷贝分支
        String branch;
        // The mapping is zh to zh/, th to th/, in or id to id/, and every other language to en/.
        if(locale.equals("zh"))
        	branch = "zh/";
        else if(locale.equals("th"))
            branch = "th/";
        else if(locale.equals("in") || locale.equals("id"))
            branch = "id/";
        else
        	branch = "en/";
        String branchPath = outPathString + File.separator + branch;
        Log.v("bbt", "开始拷贝分支目录：" + branchPath );
        File file = new File( branchPath );  
		// list() returns null on an I/O error. An empty directory gives an empty array, so the
		// loop below does nothing.
		if (file.isDirectory() && file.exists()){
         	String[] filelist = file.list(); 
         	if(filelist==null)
         	{
         		Log.v("bbt", branchPath + "是空目录！" );
         	}
         	else
         	{
         	int copyFileCount = 0;
         	for(String fileName : filelist){ 
         		File originalFile = null;
         		// branchPath always ends with the branch's "/", which is File.separator on
         		// Android, so the first case is the one taken.
         		if( branchPath.endsWith(File.separator) ) {
         			Log.v("bbt", "拷贝文件：" + branchPath + fileName );
         			originalFile = new File(branchPath + fileName);
         		} else {
         			Log.v("bbt", "拷贝文件：" + branchPath + fileName );
         			originalFile = new File(branchPath + File.separator + fileName);
         		}
         		Log.v("bbt", "开始拷贝文件：" + branchPath + fileName );
            	// A subdirectory inside the branch makes this throw, which skips the remaining
            	// copies and all cleanup, and the unzip ends in zipFail.
            	FileInputStream fin = new FileInputStream(originalFile);
            	// The copy keeps the file's name in the output root and overwrites any file of
            	// that name extracted earlier.
            	FileOutputStream fos = new FileOutputStream(outPathString + File.separator + originalFile.getName()); 
                
            	byte[] buffer = new byte[1024];
                int len;
                while ((len = fin.read(buffer)) != -1) {
                    //处理写入到本地文件
                    fos.write(buffer, 0, len); 
                }
                fin.close();
                fos.flush();
                fos.close();
                copyFileCount++;
            	// With four files, the copies report 25/4 = 6, 50/4 = 12, 75/4 = 18 and 100/4 =
            	// 25, plus 75, giving 81, 87, 93 and 100. If extraction already reached 100, none
            	// of these are passed on.
            	updateProgress((copyFileCount * 25 / filelist.length) + 75, listener);
		    } 
         	}
        } else {
    		Log.v("bbt", branchPath + "不存在！" );
        }
        
        //清理拷贝完的分支目录

        //清理zh中文分支
		File sourceFile;
		// All four language folders are removed, not just the one that was copied. Each one loses
		// its direct children and then the folder itself, and the delete results are only logged.
		// A folder that still holds a subfolder is not empty, so it stays.
		sourceFile = new File(outPathString + File.separator +"zh/");
        if(sourceFile.isDirectory() && sourceFile.exists()){
        	File[] files = sourceFile.listFiles();
        	if(files != null) {
	        	for(int i = 0;i < files.length;i++){
	        		files[i].delete();
	        	}
	        	if(sourceFile.delete()){
	        		Log.v("bbt", "删除分支目录" + outPathString + "/zh成功！");
	        	}
        	} else {
        		Log.v("bbt", outPathString + "/zh是空目录！");
        	}
        } else {
        	Log.v("bbt", outPathString + "/zh不存在！");
        }
        
        //清理th分支
		sourceFile = new File(outPathString + File.separator +"th/");
        if(sourceFile.isDirectory() && sourceFile.exists()){
        	File[] files = sourceFile.listFiles();
        	if(files != null) {
	        	for(int i = 0;i < files.length;i++){
	        		files[i].delete();
	        	}
	        	if(sourceFile.delete()){
	        		Log.v("bbt", "删除分支目录" + outPathString + "/th成功！");
	        	}
        	} else {
        		Log.v("bbt", outPathString + "/th是空目录！");
        	}
        } else {
        	Log.v("bbt", outPathString + "/th不存在！");
        }

        //清理en分支
		sourceFile = new File(outPathString + File.separator +"en/");
        if(sourceFile.isDirectory() && sourceFile.exists()){
        	File[] files = sourceFile.listFiles();
        	if(files != null) {
	        	for(int i = 0;i < files.length;i++){
	        		files[i].delete();
	        	}
	        	if(sourceFile.delete()){
	        		Log.v("bbt", "删除分支目录" + outPathString + "/en成功！");
	        	}
        	} else {
        		Log.v("bbt", outPathString + "/en是空目录！");
        	}
        } else {
        	Log.v("bbt", outPathString + "/en不存在！");
        }
        
      //清理id分支
		sourceFile = new File(outPathString + File.separator +"id/");
        if(sourceFile.isDirectory() && sourceFile.exists()){
        	File[] files = sourceFile.listFiles();
        	if(files != null) {
	        	for(int i = 0;i < files.length;i++){
	        		files[i].delete();
	        	}
	        	if(sourceFile.delete()){
	        		Log.v("bbt", "删除分支目录" + outPathString + "/id成功！");
	        	}
        	} else {
        		Log.v("bbt", outPathString + "/id是空目录！");
        	}
        } else {
        	Log.v("bbt", outPathString + "/id不存在！");
        }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown so that run reports zipFail.
            throw e;
        }
	}

	private File resolveEntryFile(String entryName) throws IOException {
        // Canonical paths resolve ".." and symbolic links before the comparison. The separator
        // added to the prefix keeps a sibling folder such as "/data/out2" from matching the base
        // "/data/out".
        String basePath = new File(outPathString).getCanonicalPath();
        File target = new File(outPathString + File.separator + entryName);
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry outside target directory: " + entryName);
        }
        return target;
    }

	private void updateProgress(int progress, ZipProgressUtil.ZipListener listener) {
        // Only a value strictly above lastProgress is passed on. Equal or lower values, such as
        // copy progress after extraction has already reached 100, are dropped.
        if (progress > lastProgress) {
            lastProgress = progress;
            listener.zipProgress(progress);
        }
    }
	
	/**
	 * Adds up the uncompressed size of every entry listed in the archive's directory. It returns 0
	 * when the file can't be opened as a zip, and run then fails.
	 */
	public long getZipTrueSize(String filePath) {  
	    long size = 0;  
	    try {  
	        ZipFile f = new ZipFile(filePath);  
	        Enumeration<? extends ZipEntry> en = f.entries();  
	        while(en.hasMoreElements()){
	            size += en.nextElement().getSize();  
	        }
	        f.close();
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }  
	    return size;  
	} 
}

/*
 * Fetches a remote file into a local cache and returns the file's absolute path. Both methods do
 * the same steps: build the full URL, ask NetFileDownloadsCacheHelper for the local path mapped to
 * that URL, and return it directly when caching is allowed and the file exists. Otherwise a GET
 * through DefaultHttpClient writes into that path, and the handler's result is read right after
 * the call. A download error recorded by the handler gives an empty string, while exceptions
 * thrown by URL building or the client still propagate.
 */
package com.valberix.guide.model;

import com.valberix.baselib.net.DefaultHttpClient;
import com.valberix.baselib.net.FileHttpResponseHandlerImpl;
import com.valberix.baselib.net.interfaces.AbsHttpClient;
import com.valberix.citypicker.utils.FileUtils;
import com.valberix.guide.cache.NetFileDownloadsCacheHelper;

/**
 * 文件的上传和下载 基本服务
 */
public class NetFileRequest {

    public static final String FUN_uploadFile = "uploadFile";
    public static final String FUN_downloadFile = "downloadFile";

    /**
     * 从服务器下载文件
     * 返回本地文件的 绝对路径，下载失败时返回空字符串
     */
    public static String downloadFile(String fileWebUrl, boolean useNetCache) throws Exception{

        // The full URL is both the request address and the key for the cached file path.
        String fileUrl = AbsHttpClient.createUrl(fileWebUrl);
        // 此地址对应的本地文件是否已经下载到了本地， 从本地获取 对应的绝对路径
        final String localPath = NetFileDownloadsCacheHelper.getCachedFileAbsolutePath(fileUrl);
        String toPlayFilePath = ""; // 定义一个可用的 最终可以被播放的 文件的绝对路径
        boolean needToDownFile =  false;

        // A download is needed when caching is off or nothing exists at the cached path. For
        // example, useNetCache true with the file present returns localPath with no network call.
        if(!useNetCache || !FileUtils.isFileExist( localPath )){
            needToDownFile = true;
        }

        if(needToDownFile){//判断是否需要下载
            FileHttpResponseHandlerImpl fileHttpResponseHandlerUtil  = new FileHttpResponseHandlerImpl();
            // The handler writes the body to this path, so a later call with the same URL and
            // caching on finds the file.
            fileHttpResponseHandlerUtil.filePath = localPath;
            //下载请求
            DefaultHttpClient.instance().get(fileUrl,null,null,fileHttpResponseHandlerUtil, true);
            //下载结果
            if(fileHttpResponseHandlerUtil.exception != null){
                // A non-null exception on the handler marks a failed download, reported to the
                // caller as "".
                toPlayFilePath = "";
            }else{
                // The handler's path, which started as localPath, is returned on success.
                toPlayFilePath = fileHttpResponseHandlerUtil.filePath;
            }
        }else{
            toPlayFilePath = localPath;
        }

        return toPlayFilePath;
    }


    /**
     * 按地址获取文件（与 downloadFile 相同，从服务器下载到本地缓存）
     * 返回本地文件的 绝对路径，下载失败时返回空字符串
     */
    public static String uploadFile(String fileWebUrl, boolean useNetCache) throws Exception{

        String fileUrl = AbsHttpClient.createUrl(fileWebUrl);
        // 此地址对应的本地文件是否已经下载到了本地， 从本地获取 对应的绝对路径
        String localPath = NetFileDownloadsCacheHelper.getCachedFileAbsolutePath(fileUrl);
        // Starts as the cached path, so the skip-download case needs no else branch, unlike
        // downloadFile.
        String imgPath = localPath; // 定义一个可用的 最终可以被播放的 文件的绝对路径

        if(!useNetCache || !FileUtils.isFileExist( localPath )){
            FileHttpResponseHandlerImpl fileHttpResponseHandlerUtil  = new FileHttpResponseHandlerImpl();
            fileHttpResponseHandlerUtil.filePath = localPath;

            //下载文件
            DefaultHttpClient.instance().get(fileUrl,null,null,fileHttpResponseHandlerUtil, true);
            //下载结果
            if(fileHttpResponseHandlerUtil.exception != null){
                // Failed download: the path is reset to "" so callers never get a path to a
                // partial or absent file.
                imgPath = "";
            }else{
                imgPath  = fileHttpResponseHandlerUtil.filePath;
            }

        }
        return imgPath;
    }


}

/*
 * Thin asynchronous front end for account requests: login, registration, SMS codes, password
 * reset, user profile, third-party account binding, the app download URL and a file upload. Every
 * method builds one AsyncWebTask against AccountRequest, names the server-side method by string,
 * passes its arguments positionally and appends the caller's TaskListener to the default
 * WebTaskListener chain before starting. No state is kept between calls, and results arrive only
 * through the listener. Every method except getAppDownloadUrlAsync passes Long.MIN_VALUE as the
 * cache life.
 */
package com.valberix.guide.tasks;

import android.util.Log;

import com.valberix.baselib.task.AsyncWebTask;
import com.valberix.baselib.task.listener.TaskListener;
import com.valberix.baselib.task.listener.WebTaskListener;
import com.valberix.baselib.utils.T;
import com.valberix.guide.model.AccountRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class LoginRegisterTask {
    
    public static void sendSmsCodeAsync(boolean showProgress,
                                        String phone,
                                        TaskListener listener) {
        // The method name is a plain string and the parameters are positional, so both must match
        // the AccountRequest method exactly, and the compiler checks neither. Here the phone
        // number is the only argument.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("sendSms")
                .setListener(
                        WebTaskListener
                                .getDefaultTaskListenerChain()
                                .addListener(listener))
                .setParams(phone)
                .setShowProgress(showProgress)
                .cacheLife(Long.MIN_VALUE)
                .build()
                .startTask();
    }
    
    public static void registerAsync(boolean showProgress,
                                     String phone,
                                     String vcode,
                                     String password,
                                     String inviteCode,
                                     String wx_token,
                                     String qq_token,
                                     TaskListener listener) {
        // Both third-party tokens are always sent, in the fifth and sixth slots, whatever their
        // values. A caller with only one token still fills the other position, so later values
        // never shift.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("regist")
                .setListener(
                        WebTaskListener
                                .getDefaultTaskListenerChain()
                                .addListener(listener))
                .setParams(phone, vcode, password, inviteCode, wx_token,qq_token)
                .setShowProgress(showProgress)
                .cacheLife(Long.MIN_VALUE)
                .build()
                .startTask();
    }
    
    public static void loginAsync(boolean showProgress,
                                  String phone,
                                  String password,
                                  TaskListener listener) {
        // Phone comes before password; both are strings, so swapping them would still compile.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("login")
                .setListener(
                        WebTaskListener
                                .getDefaultTaskListenerChain()
                                .addListener(listener))
                .setParams(phone, password)
                .setShowProgress(showProgress)
                .cacheLife(Long.MIN_VALUE)
                .build()
                .startTask();
    }
    
    public static void checkRegistedAsync(boolean showProgress,
                                          String phone,
                                          TaskListener listener) {
        // Only the phone is sent; the registration status comes back through the listener.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("checkIfRegist")
                .setListener(WebTaskListener
                        .getDefaultTaskListenerChain()
                        .addListener(listener))
                .setParams(phone)
                .setShowProgress(showProgress)
                .cacheLife(Long.MIN_VALUE)
                .build()
                .startTask();
    }

    public static void checkSmsCodeAsync(boolean showProgress,
                                          String phone,String vcode,
                                          TaskListener listener) {
        // Phone precedes the code; as two strings, a swapped pair would compile without complaint.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("checkSmsCode")
                .setListener(WebTaskListener
                        .getDefaultTaskListenerChain()
                        .addListener(listener))
                .setParams(phone,vcode)
                .setShowProgress(showProgress)
                .cacheLife(Long.MIN_VALUE)
                .build()
                .startTask();
    }

    public static void resetPassAsync(boolean showProgress,
                                         String phone,String password,
                                         String originPass,
                                         int type,
                                         int userId,
                                         TaskListener listener){
        // Mixes strings and ints: phone, new password and originPass, then the int type and
        // userId. The meaning of type is decided by the AccountRequest method, not here.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("resetpass")
                .setListener(WebTaskListener
                .getDefaultTaskListenerChain()
                .addListener(listener))
                .setParams(phone,password,originPass,type,userId)
                .setShowProgress(showProgress)
                .cacheLife(Long.MIN_VALUE)
                .build().startTask();
    }

    public static void getUserInfoAsync(boolean showProgress, int userId, TaskListener listener){
        // Only userId is sent; the profile data comes back through the listener.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("getUserInfo")
                .setListener(WebTaskListener
                .getDefaultTaskListenerChain()
                .addListener(listener))
                .setParams(userId)
                .setShowProgress(showProgress)
                .cacheLife(Long.MIN_VALUE)
                .build().startTask();
    }

    public static void updateUserInfoAsync(boolean showProgress,
                                           int userId,String userPic,String nickname,
                                           TaskListener listener){
        // userPic and nickname follow userId in that order, and each is sent as given, including
        // null.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("updateUserInfo")
                .setListener(WebTaskListener
                .getDefaultTaskListenerChain()
                .addListener(listener))
                .setParams(userId,userPic,nickname)
                .setShowProgress(showProgress)
                .cacheLife(Long.MIN_VALUE)
                .build().startTask();
    }

    /**
     * qq_token goes in the last slot, after wx_token.
     */
    public static void bind3rdUserInfoAsync(boolean showProgress,
                                               String phone,String passwd,String wx_token,String qq_token,
                                               TaskListener listener){
        // Four strings in a row (phone, passwd, wx_token, qq_token), so the compiler cannot catch
        // a misordered argument; the order must match the "bind3rd" method.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("bind3rd")
                .setListener(WebTaskListener
                .getDefaultTaskListenerChain()
                .addListener(listener))
                .setParams(phone,passwd,wx_token,qq_token)
                .setShowProgress(showProgress)
                .cacheLife(Long.MIN_VALUE)
                .build().startTask();
    }

    public static void hasBound3rdAsync(boolean showProgress,
                                            int type,String token,
                                            TaskListener listener){
        // Sends the int type before the token string.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("hasBound3rd")
                .setListener(WebTaskListener
                .getDefaultTaskListenerChain().addListener(listener))
                .setParams(type,token)
                .setShowProgress(showProgress)
                .cacheLife(Long.MIN_VALUE)
                .build().startTask();
    }

    public static void getAppDownloadUrlAsync(final boolean showProgress,
                                                    final TaskListener listener){
        // The only call in this class with a cache life other than Long.MIN_VALUE, and it sends no
        // parameters.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("getAppDownloadUrl")
                .setListener(WebTaskListener
                .getDefaultTaskListenerChain().addListener(listener))
                .setShowProgress(showProgress)
                .cacheLife(300000L)
                .build().startTask();
    }

    public static void uploadFigureAsync(final boolean showProgress,
                                         String key,String filePath,String contentType,
                                         TaskListener listener){

        try {
            // The FileInputStream is opened inside setParams, so a missing file throws before
            // build() and no request is made for it.
            File upFile = new File(filePath);

            // The open stream is handed to the task, and only the file's name, not its path, goes
            // with it between key and contentType.
            new AsyncWebTask.Builder()
                    .setTask(AccountRequest.class)
                    .setTaskMethod("uploadFigure")
                    .setListener(WebTaskListener
                    .getDefaultTaskListenerChain().addListener(listener))
                    .setParams(key,new FileInputStream(upFile),upFile.getName(),contentType)
                    .setShowProgress(showProgress)
                    .cacheLife(Long.MIN_VALUE)
                    .build().startTask();

        } catch (FileNotFoundException e) {
            // On a missing file the stack trace is printed, the message is passed to T.showLong
            // and logged under the tag "111". No task is started, so the listener gets no result.
            e.printStackTrace();
            T.showLong("上传失败:"+e.getMessage());
            Log.d("111","上传失败:"+e.getMessage());
        }

    }
}

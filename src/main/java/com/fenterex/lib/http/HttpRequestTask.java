/*
 * Performs one HTTP call as a CompatAsyncTask and returns the result to a Callback on the main
 * thread. onPreExecute shows the optional dialog. doInBackground chooses a GET, a JSON POST whose
 * body can be encrypted, or a form POST through HttpUtil. handleResult dismisses the dialog and
 * parses HttpUtil's JSON envelope into HttpResponse. On success it passes the decrypted body to
 * the callback. On failure it can show a toast and passes a {code:-1, msg} JSON string instead.
 * setEncrypt and setShowToast must be called before the task starts, because the worker and
 * main-thread callbacks read those fields.
 */
package com.fenterex.lib.http;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.http.crypto.DefaultRequestCipher;
import com.fenterex.lib.http.crypto.RequestCipher;
import com.fenterex.lib.http.response.HttpResponse;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ToastUtil;

import java.util.HashMap;

public class HttpRequestTask extends CompatAsyncTask {
    private String method;
    private String url;
    private Callback callback;
    /**
     * A null body selects the form POST of params. Any non-null body, even an empty one, is sent
     * as JSON.
     */
    private  String body=null;
    private HashMap<String,String> params = new HashMap<>();
    /**
     * Applies only to the JSON POST body. GET URLs and form parameters are never encrypted.
     */
    private  boolean encrypt = false;
    /**
     * While this is false, handleResult tries to decrypt every successful response body.
     */
    private  boolean decrypted = false;
    private Dialog dialog;
    private boolean showToast = true;

    private RequestCipher cipher = new DefaultRequestCipher();

    public HttpRequestTask(String method,String url,String body, Callback callback, Dialog dialog) {
        this.url = url;
        this.body = body;
        this.dialog = dialog;
        this.callback = callback;
        this.method=method;
    }


    /**
     * The argument values are not read. The route depends only on method, body and params.
     */
    protected String doRequest(String... values) {
        Logger.d("[Http-REQ]->"+ "isEncrypt:"+encrypt);
        // GET is checked first, so a GET ignores both body and params.
        if(HttpUtil.GET_METHOD.equals(method)){
            return HttpUtil.httpGet(url);
        }
        if(body!=null){
            String result=body;
            if(encrypt){
                // If encryption throws, result still holds the plain body, and that is what gets
                // posted.
                try{
                    result=cipher.encrypt(body);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            Logger.d("[Http-REQ-b]->:"+ result);

            return HttpUtil.httpPostJson(url,result);
        }
        return HttpUtil.httpPostForm(url,params);
    }


    protected void handleResult(String result) {
        super.handleResult(result);
        // The dialog is dismissed before parsing, so it closes even if parsing below throws.
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
            dialog=null;
        }
         Logger.d("[Http-RES-a]->:"+ result);
         // The input is the JSON that HttpUtil built from an HttpResponse, so its fields map back
         // onto the same class.
         HttpResponse response = JSON.parseObject(result,HttpResponse.class);
         if(response.isSuccess()){
             result=response.body;
             if(!decrypted){
                 try{
                     // If decryption throws, result keeps the raw body assigned just above.
                     result=cipher.decrypt(response.body);
                     decrypted=false;
                 }catch(Exception e){
                     e.printStackTrace();
                 }
             }
             Logger.d("[Http-RES-b]->:"+ result);
             this.callback.callback(result);
         }else {
             if (showToast){
                 ToastUtil.toast(CoreData.getInstance().getContext(), response.message);
             }
             // For example, a failed response with message "timeout" reaches the callback as a
             // JSON map holding code -1 and msg "timeout".
             HashMap<String,Object> r = new HashMap<>();
             r.put("code",-1);
             r.put("msg",response.message);
             this.callback.callback(JSON.toJSONString(r));
         }

    }

    public void setEncrypt(boolean v){
        encrypt = v;
    }
    public void setShowToast(boolean v){
        showToast = v;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Runs on a worker thread. The String returned here becomes the onPostExecute argument.
        return doRequest((String[]) objects);
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
        // AsyncTask skips onPostExecute for a cancelled task, so after this only the dialog closes
        // and the callback receives nothing.
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }


    @Override
    protected void onPostExecute(Object result) {
        handleResult((String)result);
    }

    @Override
    protected void onPreExecute() {
        // super.onPreExecute throws for a task not started through executeAsync. In that case the
        // dialog is never shown.
        super.onPreExecute();
        // Failures from dialog.show are swallowed so the request still runs.
        try{
            if(dialog!=null&&!dialog.isShowing()){
                dialog.show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


}

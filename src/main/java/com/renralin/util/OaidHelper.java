/*
 * Process-wide holder for the OAID obtained through MdidSdkHelper. init starts the SDK with this
 * object as its listener and logs a message for each known error code. OnSupport later stores the
 * OAID, or an empty string when the SDK reports no support. Until OnSupport runs, getOaid returns
 * "0".
 */
package com.renralin.util;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class OaidHelper implements IIdentifierListener {

    private static OaidHelper instance;

    private OaidHelper() {
    }

    public static OaidHelper getInstance() {
        if (instance == null) {
            synchronized (OaidHelper.class) {
                if (instance == null) {
                    instance = new OaidHelper();
                }
            }
        }
        return instance;
    }

    /**
     * volatile so that a value written by OnSupport on any thread is visible to getOaid callers.
     */
    private volatile String oaid = "0";

    public String getOaid() {
        return oaid;
    }

    public void init(Context context){
        int ret = initSdk(context);
        // Return values other than the five listed, including success, are not logged.
        if (ret == 1008612) {
            LogUtils.logError("MSA,可忽略Error: 不支持的设备" );
        } else if (ret == 1008613) {
            LogUtils.logError("MSA,可忽略Error: 加载配置文件出错");
        } else if (ret == 1008611) {
            LogUtils.logError("MSA,可忽略Error: 不支持的设备厂商");
        } else if (ret == 1008614) {
            LogUtils.logError("MSA,可忽略Error: 获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (ret == 1008615) {
            LogUtils.logError("MSA,可忽略Error: 反射调用出错");
        }
    }

    private int initSdk(Context context){
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean supported, IdSupplier supplier) {
        LogUtils.logError("isSupport: " + supported+ ";IdSupplier: "+supplier);
        if (supplier != null && supported){
            String oaid = supplier.getOAID();
            // The supplier is shut down once the OAID has been read from it.
            supplier.shutDown();
            this.oaid =  oaid;
        } else {
            this.oaid = "";
        }
    }
}

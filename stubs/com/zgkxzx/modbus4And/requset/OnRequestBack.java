package com.zgkxzx.modbus4And.requset;

/**
 * Stand-in for the modbus4And library, which no registry serves: the answer to one request, given on
 * ModbusReq's background thread.
 */
public interface OnRequestBack<T> {
    void onSuccess(T t);

    void onFailed(String msg);
}

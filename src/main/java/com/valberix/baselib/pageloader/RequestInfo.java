package com.valberix.baselib.pageloader;

/**
 * One page request: the static method mLoadFunName of mLoader, called with mParams.
 */
public class RequestInfo {
    public Class<?> mLoader;
    public String mLoadFunName;
    public Object[] mParams;
}

package com.fenvovel.carconnect.impl.microserver;

import java.util.List;

import org.apache.http.NameValuePair;

@SuppressWarnings("nls")
public class RequestParameter
{
    public static final int INVALID_REQUEST_ID = -1;
    private String mOperation;
    private List<NameValuePair> mParameters;
    private String mOutputFormat;
    private int mRequestId;

    /**
     * Request parameter contains operation, parameters, output format
     * and request id.
     */
    public RequestParameter(String operation, List<NameValuePair> parameters, String outputFormat, int requestId)
    {
        mOperation = operation;
        mParameters = parameters;
        mOutputFormat = outputFormat;
        mRequestId = requestId;
    }

    /**
     * Operation of the request.
     */
    public String getOperation()
    {
        return mOperation;
    }

    /**
     * Output format of the response.
     */
    public String getOutputFormat()
    {
        return mOutputFormat;
    }

    /**
     * Parameters of HTTP request with key-value form.
     */
    public List<NameValuePair> getParameters()
    {
        return mParameters;
    }

    /**
     * Whether the request carries a request id.
     */
    public boolean hasRequestId()
    {
        return mRequestId != INVALID_REQUEST_ID;
    }

    /**
     * Get request id, if hasRequestId return false, call this method will get
     * INVALID_REQUEST_ID
     */
    public int getRequestId()
    {
        return mRequestId;
    }

}

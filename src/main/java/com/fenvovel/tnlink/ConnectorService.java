/*
 * Process-wide holder of one connector, created eagerly by the static field initializer, so
 * getInstance and initInstance normally just return it. addConnector replaces any earlier
 * connector, and asyncSend returns false while none is set.
 */
package com.fenvovel.tnlink;

public class ConnectorService {
    public static ConnectorService getInstance() {
        if (s_instance == null) {
            initInstance();
        }
        return s_instance;
    }
    
    public static void initInstance() {
        if (s_instance == null) {        
            synchronized (ConnectorService.class) {
                if(s_instance == null) {
                    s_instance = new ConnectorService();
                }
            }
        }
    }

    @Override
    public void finalize() {
        m_connector = null;
    }       
        
    public void addConnector(ConnectorBase connector) {
        m_connector = connector;
    }
    
    public boolean asyncSend(String data) {
        if(m_connector != null){
	        // String.getBytes() encodes with the platform default charset; the send goes on
	        // channel 0xff and the connector's result is returned unchanged.
	        boolean ret = m_connector.asyncSend(data.getBytes(), 0xff);
	        return ret;
        }else{
        	return false;
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    private static ConnectorService s_instance = new ConnectorService();
    
    private ConnectorBase m_connector;
}

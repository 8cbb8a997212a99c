package com.fenvovel.map.vo;

import com.google.protobuf.InvalidProtocolBufferException;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.log.LogManager;
import com.fenvovel.foundation.vo.BaseServiceResponse;
import com.fenvovel.map.proto.VectorProtoc;

/**
 * @ClassName:     VectorTileResponseInPB
 * @Description:   vector map tile calling response
 */
public class VectorTileResponseInPB extends BaseServiceResponse{
	private byte[] vectorMapTileData;
	private VectorProtoc.VectorMapTile vectorMapTile;
	private String url;

    /**
     * @Function:  setUrl
     * @Description:  set the url
     * @param:     String url
     * @return:    void
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
	 * @Function:          setVectorMapTileData
	 * @Description:       set the byte stream of vector map tile
	 * @param:             byte[] vectorMapTileData
	 * @return:            void
	 */
	public void setVectorMapTileData(byte[] vectorMapTileData) {
		this.vectorMapTileData = vectorMapTileData;
		
	}
	/**
	 * @Function:          getVectorMapTileData
	 * @Description:       get the byte stream of vector map tile
	 * @param:
	 * @return:            byte[] - data;
	 */
	public byte[] getVectorMapTileData() {
		return vectorMapTileData;
	}
	/**
	 * @Function:          getVectorMapTile
	 * @Description:       get the decoded vector map tile class data
	 * @param:
	 * @return:            VectorMapTile;
	 */	
	public VectorProtoc.VectorMapTile getVectorMapTile() {
		if (vectorMapTile == null && vectorMapTileData != null) {
			try {
				vectorMapTile = VectorProtoc.VectorMapTile.parseFrom(vectorMapTileData);
			} catch (InvalidProtocolBufferException e) {
				LogManager.getInstance().log(LogEnum.FunctionalDomain.maps,
						LogEnum.LogType.trace, LogEnum.LogPriority.warn, null,
						this.getClass().getName(), "getVectorMapTile", e);
			}
		}
		return vectorMapTile;
	}

}

package com.dalvavan.microserver.modules.canaria.voicenavi;

import com.dalvavan.microserver.MicroServer;
import com.dalvavan.microserver.http.BasicHeader;
import com.dalvavan.microserver.http.Header;
import com.dalvavan.microserver.modulekit.MSHTTPModuleFactory;
import com.dalvavan.microserver.modulekit.MSHTTPRequest;
import com.dalvavan.microserver.modulekit.MSHTTPResponder;
import com.dalvavan.microserver.modulekit.MSModuleDelegate;

import java.io.UnsupportedEncodingException;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VoiceNavi モジュール。リクエストのクエリー文字列をデコードせずに VoiceNaviEngine に渡し (contents は区切りの | または %7C で分けてからデコードされる)、結果の JSON を返す。
 * エラーは {"status": コード, "message": 内容} で返す。
 */
public class VoiceNaviModuleFactory implements MSHTTPModuleFactory {

	@Override
	public MSModuleDelegate create() {
		return new MSModuleDelegate() {
			@Override
			public void dispatch(MSHTTPRequest request, MSHTTPResponder responder) {
				VoiceNaviEngine engine = VoiceNaviEngine.getInstance();
				engine.init(MicroServer.getInstance().getContext());
				JSONObject response;
				try {
					String query;
					try {
						query = URI.create(request.getRequestInfo().getRequestUri()).getRawQuery();
					} catch (IllegalArgumentException e) {
						throw new InvalidParamException("Invalid request uri");
					}
					response = engine.proc(query);
				} catch (VoiceNaviException e) {
					response = new JSONObject();
					try {
						response.put(VoiceNaviEngine.RESPONSE_KEY_STATUS, e.getCode());
						response.put(VoiceNaviEngine.RESPONSE_KEY_MESSAGE, e.getMessage());
					} catch (JSONException je) {
						MicroServer.Logger.w("vn.Module", je);
					}
				}
				byte[] body;
				try {
					body = response.toString().getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					body = new byte[0];
				}
				responder.startResponse(200, new Header[] {
						new BasicHeader("Content-Type", "application/json"),
						new BasicHeader("Content-Length", String.valueOf(body.length)) });
				responder.writeResponseData(body);
				responder.closeResponse();
			}
		};
	}
}

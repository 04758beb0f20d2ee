package unnamed;

import com.dalrino.j2me.Decompressor;

public final class ServerResponse2 extends BaseResponse {
	public String message;
	private String body;
	private boolean succeeded = false;
	private String errorMessage = "no response";

	public void parse(byte[] bytes) {
		// Null or empty input leaves succeeded false and errorMessage "no response".
		if(bytes == null || bytes.length == 0){	
			return;
		}
		// The output of Decompressor.decompress is what gets decoded and parsed.
		byte[] bytes1 = Decompressor.decompress(bytes);
		Log.debug("decompress data: "+bytes.length+"(before) "+bytes1.length+"(after)");
		try {
			body = new String(bytes1,"UTF-8");
		} catch (Exception e) {
			// Falls back to the default charset if decoding as UTF-8 throws.
			body = new String(bytes1);
		}
		try {
			JsonObject payload = new JsonObject(body);
			succeeded = "true".equalsIgnoreCase(payload.getString("succ")) ;
			if(!succeeded){
				errorMessage = payload.getString("msg");
			}else{
				message = payload.getString("msg");
			}
			this.parseCommon(payload);
		} catch (Throwable e) {
			Log.error(e);
		}
	}
	
	public boolean isSuccess(){
		return succeeded;
	}
	
	public String getErrorMessage(){
		return this.errorMessage;
	}
	
	public String toString(){
		return body;
	}		
}

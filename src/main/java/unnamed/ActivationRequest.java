/*
 * Builds a form-style query string once, at construction, from the given arguments plus Settings
 * and AppController values. The Payload methods then hand it out as bytes or as text.
 */
package unnamed;

import com.dalrino.j2me.AppController;

public final class ActivationRequest implements Payload{
	private String query;
	public ActivationRequest(String email,String code,String orderId){
		StringBuffer stringBuffer = new StringBuffer();
		// lang always comes first, so each later parameter can begin with "&".
		stringBuffer.append("lang=").append(Settings.language);
		// A null or empty optional value drops its whole parameter, not just its value.
		if(email != null && email.length() >0){
			stringBuffer.append("&email=").append(email);
		}
		if(code != null && code.length() >0){
			stringBuffer.append("&code=").append(code);
		}
		if(orderId != null && orderId.length() >0){
			stringBuffer.append("&orderid=").append(orderId);
		}
		
		stringBuffer.append("&mid=").append(Settings.imei);
		stringBuffer.append("&platform=").append(Settings.platform);
		stringBuffer.append("&ver=").append(1.70101231);
		if(AppController.appStore != null && AppController.appStore.length() >0){
			stringBuffer.append("&appstore=").append(AppController.appStore);
		}
		
		if(AppController.license != null && AppController.license.length() >0){
			stringBuffer.append("&license=").append(AppController.license);
		}
		
		this.query = stringBuffer.toString();
	}
	
	public byte[] toBytes() {
		if(query != null){
			// Encoded with the platform's default charset.
			return query.getBytes();
		}
		return null;
	}

	public boolean isChunked() {
		// The form body is sent whole, with its length.
		return false;
	}
	
	public String toString(){
		return this.query;
	}

}

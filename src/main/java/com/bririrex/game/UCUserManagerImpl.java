/*
 * Adapts the UCGameSDK singleton to the SGUserManagerInf contract: login, logout, account
 * switching, user center, floating button and role-data reporting are all forwarded to
 * UCGameSDK.defaultSDK(). Results return asynchronously through UCCallbackListener callbacks and
 * are passed on to the static userListener. setUserListener must run before login or
 * changeAccount, because their callbacks call userListener without a null check. submitExtendData
 * records creatRoleTime, which roleUpgrade later sends as the role creation time, so it needs to
 * run first.
 */
package com.bririrex.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;

import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.interf.SGUserManagerInf;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGRoleParam;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.utils.SGLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UC 渠道的用户管理实现
 */
public class UCUserManagerImpl implements SGUserManagerInf {
	/**
	 * Static and public so UCWrapper's logout-notify callback can report through the same listener
	 * that setUserListener stored here.
	 */
	public static SGUserListenerInf userListener;
	private static UCUserManagerImpl uniqueInstance = null;
	//角色的创建时间
    private String creatRoleTime = null;
	/**
	 * 单例方法
	 * 
	 * @return 返回唯一实例
	 */
	public static UCUserManagerImpl instance() {
		// Lazily creates the instance, but the public constructor also overwrites uniqueInstance,
		// so instance() returns whichever object was constructed last.
		if (uniqueInstance == null) {
			uniqueInstance = new UCUserManagerImpl();
		}
		return uniqueInstance;
	}

	public UCUserManagerImpl() {
		uniqueInstance = this;
	}

	@Override
	public void setUserListener(final Activity activity, SGUserListenerInf listener) {
		userListener = listener;
	}

	@Override
	public void login(final Activity activity, final Bundle bundle) {
		Log.e("login=======start", "login start");
		// The SDK login is started on the activity's UI thread; the callback below may arrive
		// later, after login() has returned.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().login(activity, new UCCallbackListener<String>() {
			            @Override
			            public void callback(int code, String msg) {
			                // On code 0 the SDK session id is put in a Bundle under "sid" and
			                // turned into the proxy's login-success string, which is sent as both
			                // message fields with code 1000.
			                if (code == 0) {
			                	 Bundle sidBundle = new Bundle();
			        	         sidBundle.putString("sid", UCGameSDK.defaultSDK().getSid());
			    				 String loginResString = SGGameProxy.instance().getLoginSuccString(sidBundle);
			                	 // SGResult.succ is one shared object and setCodeMsg mutates it,
			                	 // so any other holder of SGResult.succ sees this code and message
			                	 // too.
			                	 SGResult result = SGResult.succ;
		                         result.setCodeMsg(1000,loginResString,loginResString);
			                    userListener.onLogin(result);
			                }else if (code == -600){
			                	// 返回 -600 时不回调结果
			                }else{
			                	SGLog.e("login=======failed");
			                	// Any code other than 0 and -600 is reported as SGResult.unknown.
			                	userListener.onLogin(SGResult.unknown);
			                }
			            }
			        });
				} catch (UCCallbackListenerNullException e) {
					 SGLog.e("login=======failed====catch");
					// A null-listener exception from the SDK is reported to the game as code
					// -990000.
					userListener.onLogin(SGResult.withCode(-990000));
				}
			}
		});
		
	}
	@Override
	public void logout(Activity activity, Bundle bundle) {
		try {
			// Nothing is reported here; the onLogout report comes from UCWrapper's logoutCallBack,
			// which UCWrapper.init registers with setLogoutNotifyListener.
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
		}
	}

	
	@Override
	public void userCenter(Activity activity) {
		 try {
			UCGameSDK.defaultSDK().enterUserCenter(activity, new UCCallbackListener<String>() {
				 
			      @Override
			      public void callback(int statuscode, String msg) {
			      }
			 
			 });
		} catch (UCCallbackListenerNullException e) {
		}

	}

	@Override
	public void changeAccount(Activity activity, Bundle bundle) {
        // Order: SDK logout, then clear the local user, then report onLogout with 1000
        // immediately, then start a new login. If the SDK logout throws, none of the later steps
        // run.
        try {
            UCGameSDK.defaultSDK().logout();
            SGVar.meUser.logout();
            userListener.onLogout(SGResult.withCode(1000));
            login(activity,bundle);
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        }
        
	}

	@Override
	public boolean isSupportChangeAccount() {
		return true;
	}

	@Override
	public void hideFloatMenu(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				UCGameSDK.defaultSDK().destoryFloatButton(activity);
			}
		});
		
	}

	@Override
	public void showFloatMenu(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Each helper posts again with runOnUiThread, but this code is already on the UI
				// thread, where Android runs the posted action at once, so the button is created
				// before it is shown.
				ucSdkCreateFloatButton(activity);
		        ucSdkShowFloatButton(activity);
			}
		});
	}
	
	private void ucSdkCreateFloatButton(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton(activity,
					        new UCCallbackListener<String>() {
					
					            @Override
					            public void callback(int statuscode, String data) {
					                Log.d("SelectServerActivity`floatButton Callback",
					                        "statusCode == " + statuscode + "  data == "
					                                + data);
					            }
					        });
		        } catch (UCCallbackListenerNullException e) {
		            e.printStackTrace();
		        } catch (UCFloatButtonCreateException e) {
		            e.printStackTrace();
		        }
			}
		});
	}
	
	private void ucSdkShowFloatButton(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Fixed position (100, 50) with edge docking on; the button is not positioned
					// per screen.
					float x = 100;// 横向位置
	                float y = 50;// 纵向位置
	                boolean autoDocking = true;// 是否贴边
					UCGameSDK.defaultSDK().showFloatButton(activity, x, y, autoDocking);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean isHasUserCenter() {
		return true;
	}
	
	
	
	@Override
    public void submitExtendData(Activity activity,Bundle bundle) {
        try{
            // Builds the role payload from the Bundle keys and stamps both roleCTime and
            // roleLevelMTime with the current time. Any exception from building the JSON, the SDK
            // call or the log line is caught and dropped.
            JSONObject JExtension = new JSONObject();
            
    		JExtension.put("roleId", bundle.get("roleId"));				//角色ID
            JExtension.put("roleName", bundle.get("roleName"));				//角色名
            JExtension.put("roleLevel", bundle.get("roleLevel"));				//角色等级
            JExtension.put("zoneId", bundle.get("zoneId"));				//所在游戏区id
    		JExtension.put("zoneName", bundle.get("zoneName"));			//所在游戏区名称
            
            // 角色创建的时间
            JExtension.put("roleCTime", System.currentTimeMillis());

            
            // Stored as a decimal string for roleUpgrade's roleCTime. It is assigned before the
            // submit, so it is set even if the submit throws.
            creatRoleTime = System.currentTimeMillis()+"";
            JExtension.put("roleLevelMTime", System.currentTimeMillis());

            UCGameSDK.defaultSDK().submitExtendData("loginGameRole",JExtension);

            Log.e("UCGameSDK","提交游戏扩展数据功能调用成功"+ JExtension.getInt("roleCTime") +":leveup"+ JExtension.getInt("roleLevelMTime"));

         }catch (Exception e) { 
         }
    }
	
	@Override
	public void roleUpgrade(final Activity activity, SGRoleParam roleParam) {
		// Zone id and name come from the proxy's role map and the role fields from roleParam. If
		// the map is null, nothing is submitted.
		Map<String, String> roleMap = SGGameProxy.instance().getRoleMap();
		if (null != roleMap) {
			JSONObject JExtension = new JSONObject();
            try {
	    		// roleCTime below is creatRoleTime; if submitExtendData has not run it is null,
	    		// and JSONObject.put with a null value leaves the key out.
	    		JExtension.put("roleId", roleParam.getRoleId());				//角色ID
	            JExtension.put("roleName", roleParam.getRoleName());				//角色名
	            JExtension.put("roleLevel", roleParam.getRoleLevel());				//角色等级
	            JExtension.put("zoneId", roleMap.get("zoneId"));				//所在游戏区id
	    		JExtension.put("zoneName", roleMap.get("zoneName"));			//所在游戏区名称
	    		
	            // 角色创建的时间
	            JExtension.put("roleCTime",creatRoleTime);
	            
	            JExtension.put("roleLevelMTime", System.currentTimeMillis());
	            
				// Sent under the same "loginGameRole" event name as submitExtendData, with
				// roleLevelMTime refreshed to now.
				UCGameSDK.defaultSDK().submitExtendData("loginGameRole",JExtension);
				Log.e("UCGameSDK","角色升级成功："+ JExtension.getInt("roleCTime") +":leveup"+ JExtension.getInt("roleLevelMTime"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Nothing is sent on role creation; the creation time is recorded by submitExtendData instead.
	 */
	@Override
	public void roleCreate(Activity activity, SGRoleParam roleParam) {
		
	}
	
	@Override
	public void reportOptData(Activity activity, SGRoleParam roleParam) {

		
	}
}

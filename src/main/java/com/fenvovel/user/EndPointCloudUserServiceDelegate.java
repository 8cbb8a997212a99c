/*
 * Sends user-account operations (register, login, logout, token refresh, password-reset token,
 * receipts, feedback) to cloud endpoints whose URLs come from UserServiceConfig, and turns each
 * HTTP reply into a typed response object. POST operations send the request's JSON packet as a
 * UTF-8 body with a JSON content-type header. GET operations build a query string from URL-encoded
 * request fields. Every operation then takes the same path: install an empty ServiceStatus, parse
 * a non-empty body as JSON, otherwise try errorData as JSON and fall back to its raw text, and
 * record headers and network status. Any Throwable is wrapped in UserServiceException, and the
 * elapsed time is logged at debug level in a finally block.
 */
package com.fenvovel.user;

import com.fenvovel.foundation.log.LogEnum.LogPriority;
import com.fenvovel.foundation.network.HttpNetwork;
import com.fenvovel.foundation.network.NetworkResponse;
import com.fenvovel.foundation.vo.BaseServiceResponse;
import com.fenvovel.foundation.vo.ServiceStatus;
import com.fenvovel.user.group.GroupService;
import com.fenvovel.user.vo.BaseUserRequest;
import com.fenvovel.user.vo.GetActiveReceiptsRequest;
import com.fenvovel.user.vo.GetActiveReceiptsResponse;
import com.fenvovel.user.vo.GetPasswordResetTokenRequest;
import com.fenvovel.user.vo.GetPasswordResetTokenResponse;
import com.fenvovel.user.vo.LoginRequest;
import com.fenvovel.user.vo.LoginResponse;
import com.fenvovel.user.vo.LogoutRequest;
import com.fenvovel.user.vo.LogoutResponse;
import com.fenvovel.user.vo.RefreshTokenRequest;
import com.fenvovel.user.vo.RefreshTokenResponse;
import com.fenvovel.user.vo.RegisterRequest;
import com.fenvovel.user.vo.RegisterResponse;
import com.fenvovel.user.vo.SaveReceiptRequest;
import com.fenvovel.user.vo.SaveReceiptResponse;
import com.fenvovel.user.vo.SaveUserFeedbackRequest;
import com.fenvovel.user.vo.SaveUserFeedbackResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Keeps no per-call state; each operation looks up its URL in the config at call time rather than
 * caching it.
 */
final class EndPointCloudUserServiceDelegate
{
   private final UserServiceConfig config;
   private final GroupService groupService;
   
   public EndPointCloudUserServiceDelegate(UserServiceConfig config)
   {
      this.config = config;
      // The GroupService is built from the same config object passed in, so both read the same
      // settings.
      this.groupService = new GroupService(config);
   }
   
   public UserServiceConfig getConfig()
   {
      return config;
   }
   
   /**
    * Static passthrough, so every debug line in this class goes to AbstractUserService's logger
    * under the class passed as the source.
    */
   public static void log(Class<?> clazz, LogPriority priority, String msg)
   {
      AbstractUserService.log(clazz, priority, msg);
   }

   /**
    * Turns any value into its String.valueOf text and form-encodes it as UTF-8, so a null getter
    * result is sent as the four characters null rather than failing. For example "a b&c" becomes
    * "a+b%26c". The checked exception cannot occur for utf-8, which every JVM supports, but
    * callers still declare it and their catch-all would wrap it.
    */
   private static String encode(Object value) throws UnsupportedEncodingException
   {
      return URLEncoder.encode(String.valueOf(value), "utf-8");
   }

   public RegisterResponse registerUser(RegisterRequest request) throws UserServiceException
   {
      // Captured before the try, so the finally block can report elapsed milliseconds even when
      // the request throws.
      long start = System.currentTimeMillis();
      try
      {
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "start registerUser request to cloud.");
         
         // Looked up on every call; nothing checks that the property is present before it is
         // passed to post.
         String registerUrl = getConfig().getProperty("service.user.cloud.register.url");
         HashMap<String, String> headers = new HashMap<>();
         headers.put("content-type", "application/json");
         String postString = request.toJsonPacket().toString(); 
         // The serialized JSON packet is sent as a UTF-8 string entity, matching the JSON
         // content-type header set above.
         HttpEntity entity = new StringEntity(postString, "UTF-8");
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "register url: "+registerUrl);
         // The request's context is handed to the network layer together with the URL, headers and
         // body.
         NetworkResponse response = HttpNetwork.getInstance().post(registerUrl, 
            headers, request.getContext(), entity);
         
         byte [] content = response.data;
         RegisterResponse rsp = new RegisterResponse();
         
         // A fresh ServiceStatus is installed before any parsing, so the fallback branch has a
         // status object to receive error text, headers and network code.
         rsp.setStatus(new ServiceStatus());
         
         // A non-empty body is treated as the payload and must be valid JSON; a JSONException here
         // escapes to the outer catch and becomes a UserServiceException. Headers and network
         // status are recorded only in the else branch.
         if (content != null && content.length > 0)
         {          
            // Decoded explicitly as UTF-8 here; the other methods in this class decode with the
            // platform default charset.
            rsp.fromJSonPacket(new JSONObject(new String(content, "UTF-8")));                       
         }
         else
         {            
            // With an empty body, errorData is tried as JSON first; if errorData is null, nothing
            // is parsed and only headers and status are recorded.
            try
            {
               if (response.errorData != null)
               {
                  rsp.fromJSonPacket(new JSONObject(new String(response.errorData)));
               }
            }
            catch (Throwable t)
            {
               // Reached when errorData is not valid JSON, so the raw text is kept instead. For
               // example, an errorData of Bad Gateway makes JSONObject throw. The status then
               // holds Bad Gateway as error data, plus the headers and network status set in the
               // finally block.
               rsp.getStatus().setErrorData(new String(response.errorData));
            }
            finally
            {
               // Runs whether or not the error payload parsed, so a caller can inspect the HTTP
               // status and headers whenever the body was empty.
               rsp.getStatus().setHeaders(response.headers);
               rsp.getStatus().setNetworkStatus(response.status);
            }
         }
         
         return rsp;
      }
      catch (Throwable t)
      {
         // Every failure is wrapped in a UserServiceException built from the original throwable.
         // This covers network errors, an unparsable success body and a null request field alike.
         throw new UserServiceException(t);
      }
      finally
      {
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "finish registerUser request to cloud, and cost time is " + (System.currentTimeMillis() - start));
      }
   }
   
   /**
    * Same POST flow as registerUser, sent to the login URL; the body is decoded with the platform
    * default charset.
    */
   public LoginResponse login(LoginRequest request) throws UserServiceException
   {
      long start = System.currentTimeMillis();
      try
      {
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "start login request to cloud.");
         
         String loginUrl = getConfig().getProperty("service.user.cloud.login.url");
         HashMap<String, String> headers = new HashMap<>();
         headers.put("content-type", "application/json");
         String postString = request.toJsonPacket().toString(); 
         HttpEntity entity = new StringEntity(postString, "UTF-8");
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "login url: "+loginUrl);
         NetworkResponse response = HttpNetwork.getInstance().post(loginUrl, 
            headers, request.getContext(), entity);
         
         byte [] content = response.data;
         LoginResponse rsp = new LoginResponse();
         
         rsp.setStatus(new ServiceStatus());
         
         if (content != null && content.length > 0)
         {          
            rsp.fromJSonPacket(new JSONObject(new String(content)));                       
         }
         else
         {            
            try
            {
               if (response.errorData != null)
               {
                  rsp.fromJSonPacket(new JSONObject(new String(response.errorData)));
               }
            }
            catch (Throwable t)
            {
               rsp.getStatus().setErrorData(new String(response.errorData));
            }
            finally
            {
               rsp.getStatus().setHeaders(response.headers);
               rsp.getStatus().setNetworkStatus(response.status);
            }
         }
         
         return rsp;
      }
      catch (Throwable t)
      {
         throw new UserServiceException(t);
      }
      finally
      {        
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "finish login request to cloud, and cost time is " + (System.currentTimeMillis() - start));
      }
   }
   
   /**
    * Same POST flow as login, sent to the logout URL and parsed into a LogoutResponse.
    */
   public LogoutResponse logout(LogoutRequest request) throws UserServiceException
   {
      long start = System.currentTimeMillis();
      try
      {
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "start logout request to cloud.");
         
         String logoutUrl = getConfig().getProperty("service.user.cloud.logout.url");
         HashMap<String, String> headers = new HashMap<>();
         headers.put("content-type", "application/json");
         String postString = request.toJsonPacket().toString(); 
         HttpEntity entity = new StringEntity(postString, "UTF-8");
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "logout url: "+logoutUrl);
         NetworkResponse response = HttpNetwork.getInstance().post(logoutUrl, 
            headers, request.getContext(), entity);
         
         byte [] content = response.data;
         LogoutResponse rsp = new LogoutResponse();
         
         rsp.setStatus(new ServiceStatus());
         
         if (content != null && content.length > 0)
         {          
            rsp.fromJSonPacket(new JSONObject(new String(content)));                       
         }
         else
         {            
            try
            {
               if (response.errorData != null)
               {
                  rsp.fromJSonPacket(new JSONObject(new String(response.errorData)));
               }
            }
            catch (Throwable t)
            {
               rsp.getStatus().setErrorData(new String(response.errorData));
            }
            finally
            {
               rsp.getStatus().setHeaders(response.headers);
               rsp.getStatus().setNetworkStatus(response.status);
            }
         }
         
         return rsp;
      }
      catch (Throwable t)
      {
         throw new UserServiceException(t);
      }
      finally
      {        
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "finish logout request to cloud, and cost time is " + (System.currentTimeMillis() - start));
      }
   }
   
   /**
    * Sends a GET rather than a POST. All four fields travel URL-encoded in the query string, and
    * no body or content-type header is sent.
    */
   public RefreshTokenResponse refreshToken(RefreshTokenRequest request) throws UserServiceException
   {
      long start = System.currentTimeMillis();
      try
      {
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "start refreshToken request to cloud.");
         
         String baseUrl = getConfig().getProperty("service.user.cloud.refreshToken.url");
         StringBuilder url = new StringBuilder(baseUrl);
         // Precondition: the configured base URL carries no query part, because a question mark is
         // appended unconditionally.
         url.append("?");
         // Each value goes through encode, so characters such as & or = inside a token cannot
         // split the query; a null value arrives as the text null.
         url.append("application_id=").append(encode(request.getApplicationId()));
         url.append("&application_signature=").append(encode(request.getApplicationSignature()));
         url.append("&secure_token=").append(encode(request.getSecureToken()));
         url.append("&refresh_token=").append(encode(request.getRefreshToken()));
         
         // the query carries tokens, so only the base url is logged
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "refreshToken url: "+baseUrl);
         // The full URL with the encoded parameters is what gets requested, while only its base
         // part was logged above.
         NetworkResponse response = HttpNetwork.getInstance().get(url.toString(), request.getContext());  
         
         byte [] content = response.data;
         RefreshTokenResponse rsp = new RefreshTokenResponse();
         
         rsp.setStatus(new ServiceStatus());
         
         if (content != null && content.length > 0)
         {          
            rsp.fromJSonPacket(new JSONObject(new String(content)));                       
         }
         else
         {            
            try
            {
               if (response.errorData != null)
               {
                  rsp.fromJSonPacket(new JSONObject(new String(response.errorData)));
               }
            }
            catch (Throwable t)
            {
               rsp.getStatus().setErrorData(new String(response.errorData));
            }
            finally
            {
               rsp.getStatus().setHeaders(response.headers);
               rsp.getStatus().setNetworkStatus(response.status);
            }
         }
         
         return rsp;
      }
      catch (Throwable t)
      {
         throw new UserServiceException(t);
      }
      finally
      {        
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "finish refreshToken request to cloud, and cost time is " + (System.currentTimeMillis() - start));
      }
   }
   
   /**
    * GET carrying the application identity and a credential key and type in the query; the
    * response handling matches the other methods.
    */
   public GetPasswordResetTokenResponse getPasswordResetToken(GetPasswordResetTokenRequest request) throws UserServiceException
   {
      long start = System.currentTimeMillis();
      try
      {
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "start getPasswordResetToken request to cloud.");
         
         String baseUrl = getConfig().getProperty("service.user.cloud.passwordResetToken.url");
         StringBuilder url = new StringBuilder(baseUrl);
         url.append("?");
         url.append("application_id=").append(encode(request.getApplicationId()));
         url.append("&application_signature=").append(encode(request.getApplicationSignature()));
         url.append("&credentials_key=").append(encode(request.getCredentialKey()));
         // The enum constant's name is appended without going through encode. A null credential
         // type throws NullPointerException here, which is wrapped like any other failure.
         url.append("&credentials_type=").append(request.getCredentialType().name());
         
         // the query carries the signature and credentials, so only the base url is logged
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "getPasswordResetToken url: "+baseUrl);
         NetworkResponse response = HttpNetwork.getInstance().get(url.toString(), request.getContext());  
         
         byte [] content = response.data;
         GetPasswordResetTokenResponse rsp = new GetPasswordResetTokenResponse();
         
         rsp.setStatus(new ServiceStatus());
         
         if (content != null && content.length > 0)
         {          
            rsp.fromJSonPacket(new JSONObject(new String(content)));                       
         }
         else
         {            
            try
            {
               if (response.errorData != null)
               {
                  rsp.fromJSonPacket(new JSONObject(new String(response.errorData)));
               }
            }
            catch (Throwable t)
            {
               rsp.getStatus().setErrorData(new String(response.errorData));
            }
            finally
            {
               rsp.getStatus().setHeaders(response.headers);
               rsp.getStatus().setNetworkStatus(response.status);
            }
         }
         
         return rsp;
      }
      catch (Throwable t)
      {
         throw new UserServiceException(t);
      }
      finally
      {        
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "finish getPasswordResetToken request to cloud, and cost time is " + (System.currentTimeMillis() - start));
      }
   }
   
   /**
    * POST of the receipt request's JSON to the saveReceipt URL, with the same response handling as
    * login.
    */
   public SaveReceiptResponse saveReceipt(SaveReceiptRequest request) throws UserServiceException
   {
      long start = System.currentTimeMillis();
      try
      {
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "start saveReceipt request to cloud.");
         
         String saveReceiptUrl = getConfig().getProperty("service.user.cloud.saveReceipt.url");
         HashMap<String, String> headers = new HashMap<>();
         headers.put("content-type", "application/json");
         String postString = request.toJsonPacket().toString(); 
         HttpEntity entity = new StringEntity(postString, "UTF-8");
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "saveReceipt url: "+saveReceiptUrl);
         NetworkResponse response = HttpNetwork.getInstance().post(saveReceiptUrl, 
            headers, request.getContext(), entity);
         
         byte [] content = response.data;
         SaveReceiptResponse rsp = new SaveReceiptResponse();
         
         rsp.setStatus(new ServiceStatus());
         
         if (content != null && content.length > 0)
         {          
            rsp.fromJSonPacket(new JSONObject(new String(content)));                       
         }
         else
         {            
            try
            {
               if (response.errorData != null)
               {
                  rsp.fromJSonPacket(new JSONObject(new String(response.errorData)));
               }
            }
            catch (Throwable t)
            {
               rsp.getStatus().setErrorData(new String(response.errorData));
            }
            finally
            {
               rsp.getStatus().setHeaders(response.headers);
               rsp.getStatus().setNetworkStatus(response.status);
            }
         }
         
         return rsp;
      }
      catch (Throwable t)
      {
         throw new UserServiceException(t);
      }
      finally
      {        
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "finish saveReceipt request to cloud, and cost time is " + (System.currentTimeMillis() - start));
      }
   }
   
   /**
    * GET whose query also carries the device info, serialized to JSON and then URL-encoded as a
    * single parameter.
    */
   public GetActiveReceiptsResponse getActiveReceipts(GetActiveReceiptsRequest request) throws UserServiceException
   {
      long start = System.currentTimeMillis();
      try
      {
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "start getActiveReceipts request to cloud.");
         
         String baseUrl = getConfig().getProperty("service.user.cloud.getActiveReceipts.url");
         StringBuilder url = new StringBuilder(baseUrl);
         url.append("?");
         url.append("application_id=").append(encode(request.getApplicationId()));
         url.append("&application_signature=").append(encode(request.getApplicationSignature()));
         url.append("&secure_token=").append(encode(request.getSecureToken()));
         // For example, a device info packet {"os":"x"} is sent as
         // device_info=%7B%22os%22%3A%22x%22%7D. A null device info throws NullPointerException,
         // which the outer catch wraps.
         url.append("&device_info=").append(URLEncoder.encode(request.getDeviceInfo().toJsonPacket().toString(), "utf-8"));
         
         // the query carries tokens, so only the base url is logged
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "getActiveReceipts url: "+baseUrl);
         NetworkResponse response = HttpNetwork.getInstance().get(url.toString(), request.getContext());  
         
         byte [] content = response.data;
         GetActiveReceiptsResponse rsp = new GetActiveReceiptsResponse();
         
         rsp.setStatus(new ServiceStatus());
         
         if (content != null && content.length > 0)
         {          
            rsp.fromJSonPacket(new JSONObject(new String(content)));                       
         }
         else
         {            
            try
            {
               if (response.errorData != null)
               {
                  rsp.fromJSonPacket(new JSONObject(new String(response.errorData)));
               }
            }
            catch (Throwable t)
            {
               rsp.getStatus().setErrorData(new String(response.errorData));
            }
            finally
            {
               rsp.getStatus().setHeaders(response.headers);
               rsp.getStatus().setNetworkStatus(response.status);
            }
         }
         
         return rsp;
      }
      catch (Throwable t)
      {
         throw new UserServiceException(t);
      }
      finally
      {        
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "finish getActiveReceipts request to cloud, and cost time is " + (System.currentTimeMillis() - start));
      }
   }
   
   /**
    * Unlike the other operations, the response object is created here and filled in place by
    * postToCloud, which returns nothing; this same instance is returned.
    */
   public SaveUserFeedbackResponse saveUserFeedback(SaveUserFeedbackRequest request) throws UserServiceException
   {
      SaveUserFeedbackResponse response = new SaveUserFeedbackResponse();

      postToCloud(request, response, getConfig().getProperty("service.user.cloud.saveUserFeedback.url"));

      return response;
   }
   
   /**
    * Shared POST routine that serializes any BaseUserRequest, posts it and writes the outcome into
    * the response passed in instead of creating one. Its parsing and fallback rules repeat those
    * of the inline methods above.
    */
   private void postToCloud(BaseUserRequest request, BaseServiceResponse response, String url) throws UserServiceException
   {
      long start = System.currentTimeMillis();
      try
      {
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "start request to cloud, url : " + url);
         HashMap<String, String> headers = new HashMap<>();
         headers.put("content-type", "application/json");
         String postString = request.toJsonPacket().toString();
         HttpEntity entity = new StringEntity(postString, "UTF-8");
         // The whole serialized body goes to the debug log; the inline methods log only the URL.
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "requestStr: " + postString);
         
         NetworkResponse networkResponse = HttpNetwork.getInstance().post(url, headers, request.getContext(), entity);
         // Logged before parsing, so the status shows even if the body later fails to parse.
         // hasData is also true for a non-null but empty array.
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "response status: " + networkResponse.status + " , hasData : " + (networkResponse.data != null));
         byte[] content = networkResponse.data;
         // Replaces whatever status the caller's response already held, so the fallback branch
         // always writes into a fresh object.
         response.setStatus(new ServiceStatus());
         
         if (content != null && content.length > 0)
         {
            response.fromJSonPacket(new JSONObject(new String(content)));
         }
         else
         {
            try
            {
               if (networkResponse.errorData != null)
               {
                  response.fromJSonPacket(new JSONObject(new String(networkResponse.errorData)));
               }
            }
            catch (Throwable t)
            {
               response.getStatus().setErrorData(new String(networkResponse.errorData));
            }
            finally
            {
               response.getStatus().setHeaders(networkResponse.headers);
               response.getStatus().setNetworkStatus(networkResponse.status);
            }
         }         
      }
      catch (Throwable t)
      {
         // As in the other methods, any failure, including one from the caller's response while
         // parsing, leaves as a UserServiceException.
         throw new UserServiceException(t);
      }
      finally
      {
         // Reports elapsed milliseconds since the start captured before the try, on success and
         // failure alike.
         log(EndPointCloudUserServiceDelegate.class, LogPriority.debug, "finish request to cloud, and cost time is " + (System.currentTimeMillis() - start));
      }
   }
        
}

/*
 * Builds request bodies for one remote service and sends each through a single HttpRequester, with
 * one public method per remote operation. Each method maps its arguments onto the server's field
 * names in a JSONObject (or, once, a Map) and hands it to post with the shared endpoint and an
 * operation string of the form EasySupport.X; results reach the caller only through the callback
 * passed in. Several operations call sign on a partly built body, then add more fields and send
 * with postSigned, so the order of put and sign calls matters. Coordinates that are exactly zero
 * are sent as empty strings, and some searches append a stored current city. Errors while filling
 * a body are printed and swallowed, and in most methods the request is still sent with whatever
 * fields were added before the failure.
 */
package com.android.zalletix.api;

import app.zalletix.a15585.App;

import com.android.zalletix.model.RefundAccountModel;
import com.android.zalletix.util.AppSettings;
import com.sylarix.module.base.HttpRequester;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method here returns void, and nothing is handed back directly. Whatever the server
 * answers, including failures, is delivered only through the ApiCallback or ResponseCallback given
 * to the requester, so callers must act on results inside that callback.
 */
public class EasySupportClient {
    /**
     * Built on the first getInstance call and reused after that. Because the constructor is
     * public, code that calls new gets a separate client with its own requester, and
     * cancelRequests on one client does not reach requests sent through another.
     */
    private static EasySupportClient instance = null;

    /**
     * Used by every method of this client for both signing and sending. cancelRequests acts only
     * on requests passed through this same object, so the client that sent a request is the one
     * that must cancel it.
     */
    private HttpRequester requester;

    /**
     * The requester is built from App.getContext, so the application object must be ready before
     * the first client is created, including the one that getInstance creates lazily.
     */
    public EasySupportClient() {
        requester = new HttpRequester(App.getContext());
    }

    /**
     * The first call builds the client and every later call returns that same object.
     */
    public static EasySupportClient getInstance() {
        if (instance == null) {
            instance = new EasySupportClient();
        }
        return instance;
    }

    /**
     * 取消请求
     */
    public void cancelRequests(Object tag) {
        // The tag is handed straight to the requester. This client keeps no list of its own, so
        // which requests match the tag depends entirely on how the requester tagged them when they
        // were posted.
        this.requester.cancelRequest(tag);
    }

    /**
     * 获取客户更新信息
     */
    public void getUpdateCustomerHome(int customerId, String businessId, int guiderId, double lng, double lat, ApiCallback callback) {
        // The body is filled inside the try block and sent after it. A JSONException while filling
        // is printed and swallowed, and the request still goes out, carrying only the fields that
        // were put before the failure.
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("BusinessId", businessId);
            parameters.put("CustomerId", customerId);
            parameters.put("GuiderId", guiderId);
            // Only the pair is tested, and both must be exactly zero to count as no location. lng
            // 0 with lat 0 sends two empty strings, while lng 0 with lat 31.2 sends both numbers,
            // the zero included.
            if (lng == 0 && lat == 0) {
                parameters.put("Longitude", "");
                parameters.put("Latitude", "");
            } else {
                // JSONObject.put rejects a NaN or infinite double with JSONException. That
                // exception is caught below, so the request is then sent without whichever
                // coordinate fields had not yet been added.
                parameters.put("Longitude",lng);
                parameters.put("Latitude",lat);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every plain request here uses this same endpoint and picks the remote operation by this
        // string alone. A typo in the operation name is passed through unchanged rather than
        // caught at compile time.
        this.requester.post("http://service.example/easySupport", "EasySupport.GetUpdateCustomerHome", parameters, callback);
    }

    /**
     * 获取客户首页
     */
    public void getCustomerHome(int customerId, double lng, double lat, String appversionTime, int pageIndex, int pageSize, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            // This follows the same zero-pair rule as the method above. Here Version, PageIndex
            // and PageSize are put after the coordinates, so a coordinate that put rejects also
            // leaves those three fields out of the request.
            if (lng == 0 && lat == 0) {
                parameters.put("Longitude", "");
                parameters.put("Latitude", "");
            } else {
                parameters.put("Longitude",lng);
                parameters.put("Latitude",lat);
            }
            // appversionTime is sent as given under the Version key. No format check is made here.
            parameters.put("Version", appversionTime);
            parameters.put("PageIndex", pageIndex);
            parameters.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetCustomerHome", parameters, callback);
    }

    /**
     * 检查首页是否有更新
     */
    public void getIsNewHome(int customerId,ResponseCallback callback){
        // This method takes a ResponseCallback rather than an ApiCallback, and it is passed to
        // post in the same position. The body carries only the customer id.
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetIsNewHome", parameters, callback);
    }

    /**
     * 获取新版导购信息
     */
    public void getNewGuiderInfo(int customerId, int guiderId, int pageIndex, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("GuiderId", guiderId);
            parameters.put("CustomerId", customerId);
            parameters.put("PageIndex", pageIndex);
            // PageSize is fixed at 20, so callers choose only PageIndex. Every page of this list
            // is requested with 20 entries.
            parameters.put("PageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetNewGuiderInfo", parameters, callback);

    }

    /**
     * 获取积分兑换活动列表
     */
    public void getPointExchangeList(int customerId, int pageIndex, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("PageIndex", pageIndex);
            // Only PageIndex comes from the caller. The page size is pinned at 20, as in the
            // guider info request above.
            parameters.put("PageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetPointExchangeList", parameters, callback);

    }

    /**
     * 获取邀请码信息
     *
     * @param businessCode 要输入的邀请码
     */
    public void getBusinessInfoByCode(String businessCode, int customerId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            // The code the user typed is sent exactly as given. No trimming or validation happens
            // before the request.
            parameters.put("BusinessCode", businessCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetBusinessInfoByCode", parameters, callback);

    }

    /**
     * 获取客户登陆信息
     */
    public void getCustomerLogin(String guiderCode, String userNick, String authStatus, String avatar, String businessId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("GuiderCode", guiderCode);
            parameters.put("AuthStatus", authStatus);
            parameters.put("Avatar", avatar);
            parameters.put("BusinessId", businessId);
            // sign receives the body while it holds only GuiderCode, AuthStatus, Avatar and
            // BusinessId. UserNick is put afterwards, so it is not in the object when sign sees
            // it. Any new field must be placed deliberately on one side of this call or the other.
            requester.sign(parameters, "EasySupport.GetCustomerLogin");
            parameters.put("UserNick", userNick);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bodies that went through sign are sent with postSigned instead of post. If a put before
        // sign throws, sign is skipped, but postSigned still runs with the partial body, because
        // the send sits outside the try.
        this.requester.postSigned("http://service.example/easySupport", "EasySupport.GetCustomerLogin", parameters, callback);
    }

    /**
     * 获取客户信息版本更新情况
     */
    public void getCustomerVersionInfo(String businessId, String clientVersion,String moreStoreId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("BusinessId", businessId);
            parameters.put("Version", clientVersion);
            // AppType is always the literal android. Only BusinessId, Version and MoreStoreId come
            // from the caller.
            parameters.put("AppType", "android");
            parameters.put("MoreStoreId", moreStoreId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetCustomerVersionInfo", parameters, callback);

    }

    /**
     * 添加当前城市名称，未设置时传空
     */
    private void addCurrentCity(JSONObject bundle) throws JSONException {
            // The stored currentCity value is read with "000000" as the default. A setting that
            // was never written and one that holds "000000" therefore end up the same way, as an
            // empty CurrentCity.
            String cityName= EventTracker.getString(App.getContext(),"currentCity","000000");
            // A stored city such as Hangzhou is sent as it is. A value that StringUtils2.isBlank
            // rejects, or the default in any letter case, is replaced by an empty string, so the
            // CurrentCity key is always present.
            if (!StringUtils2.isBlank(cityName) && !cityName.equalsIgnoreCase("000000")){
                     bundle.put("CurrentCity", cityName);
            }else {
                bundle.put("CurrentCity", "");
            }
    }

    /**
     * 查新版产品列表
     * 该方法用于搜索和分类查询
     */
    public void getNewSearchProductListByKeyword(String customerId, int guiderId, String keyWord, int pageIndex, int pageSize, int orderType,
                                                 int orderTypeIndex, String jsonBrandId, String jsonItemCategoryId, ApiCallback callback) {
        JSONObject bundle = new JSONObject();
        try {
            // CustomerId arrives as a String here, while other methods take it as an int.
            // JSONObject keeps the Java type, so this request carries a JSON string where those
            // carry a number.
            bundle.put("CustomerId", customerId);
            bundle.put("GuiderId", guiderId);
            bundle.put("KeyWord", keyWord);
            bundle.put("PageIndex", pageIndex);
            bundle.put("PageSize", pageSize);
            bundle.put("OrderType", orderType);
            bundle.put("OrderTypeIndex", orderTypeIndex);
            // Both values are put as plain Java strings. Any JSON text the caller passes is
            // therefore serialized as a quoted string value, not as a nested JSON array or object.
            bundle.put("JsonBrandId", jsonBrandId);
            bundle.put("JsonItemCategoryId", jsonItemCategoryId);
            // addCurrentCity runs last. Any exception it raises is caught below, so CurrentCity is
            // the only field lost and the search request is still sent.
            addCurrentCity(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetNewSearchProductListByKeyword", bundle, callback);
    }


    /**
     * 获取品牌商品列表
     */
    public void getBrandItemList(String brandId, int storeId, String customerId, int pageIndex, int pageSize, int orderType, int orderTypeIndex, String jsonItemCategoryId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("BrandId", brandId);
            // StoreId is an int here, while BrandId and CustomerId stay strings. Each keeps its
            // type in the JSON that is sent.
            parameters.put("StoreId", storeId);
            parameters.put("CustomerId", customerId);
            parameters.put("PageIndex", pageIndex);
            parameters.put("PageSize", pageSize);
            parameters.put("OrderType", orderType);
            parameters.put("OrderTypeIndex", orderTypeIndex);
            parameters.put("JsonItemCategoryId", jsonItemCategoryId);
            // The city is appended last, as in the keyword search, so a failure while reading it
            // costs only the CurrentCity field.
            addCurrentCity(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetBrandItemList", parameters, callback);
    }

    /**
     * 获取客户消息列表
     */
    public void getCustomerMessageList(String customerId, String businessId, String typeId, int pageIndex, int pageSize, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            // Both ids and both paging values are forwarded unchanged. No current city or location
            // is attached to this list, unlike the message index request that follows.
            parameters.put("CustomerId", customerId);
            parameters.put("BusinessId", businessId);
            parameters.put("PageIndex", pageIndex);
            parameters.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetCustomerMessageList", parameters, callback);
    }

    /**
     * 获取消息索引列表
     */
    public void getCustomerMessageIndexList(String customerId, String guiderId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("GuiderId", guiderId);
            // Of the two message requests, only this one appends CurrentCity through
            // addCurrentCity.
            addCurrentCity(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetCustomerMessageIndexList", parameters, callback);
    }

    /**
     * 获取新版产品分类
     */
    public void getCustomerProTypeList(String customerId, String businessId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("BusinessId", businessId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetCustomerProTypeList", parameters, callback);
    }

    /**
     * 获取客户产品列表
     */
    public void getNewCustomerProductList(String customerId, int pageIndex, String productType, String cid, String businessId, int orderType, ApiCallback callback) {
        JSONObject bundle = new JSONObject();
        try {
            bundle.put("CustomerId", customerId);
            bundle.put("BusinessId", businessId);
            bundle.put("PageIndex", pageIndex);
            // The page size is fixed at 20 here. productType is sent under BusinessType and cid
            // under TypeId, so the keys differ from the argument names.
            bundle.put("PageSize", 20);
            bundle.put("BusinessType", productType);
            bundle.put("TypeId", cid);
            bundle.put("OrderType", orderType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetNewCustomerProductList", bundle, callback);

    }

    /**
     * 获取客户消息详情
     */
    public void getCustomerMessageDetail(String messageId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            // Only the message id is sent. No customer id goes with it.
            parameters.put("MessageId", messageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetCustomerMessageDetail", parameters, callback);
    }

    /**
     * 获取客户更新信息主页
     */
    public void getUpdateCustomerInfoHome(int customerId, String businessId, int guiderId, int pageIndex, int pageSize, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("BusinessId", businessId);
            parameters.put("CustomerId", customerId);
            parameters.put("GuiderId", guiderId);
            // Unlike getUpdateCustomerHome, this variant takes paging from the caller and sends no
            // coordinates at all.
            parameters.put("PageIndex", pageIndex);
            parameters.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetUpdateCustomerInfoHome", parameters, callback);

    }

    /**
     * 获取新版分店列表
     * BusinessId 商家id
     * Longitude         用户经度
     * Latitude          用户纬度
     */
    public void getStoreListByLocation(int customerId, String businessId, String lng, String lat, String currentCity, int pageIndex, int pageSize, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("BusinessId", businessId);
            // The coordinates arrive as strings and are compared with the literal "0". Only when
            // both are exactly "0" are they blanked, so "0.0" or "0.000" are forwarded unchanged
            // as text.
            if("0".equals(lng) && "0".equals(lat)) {
                parameters.put("Longitude", "");
                parameters.put("Latitude", "");
            }else{
                parameters.put("Longitude", lng);
                parameters.put("Latitude", lat);
            }
            parameters.put("CurrentCity", currentCity);//定位的当前城市
            parameters.put("PageIndex", pageIndex);
            parameters.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.requester.post("http://service.example/easySupport", "EasySupport.GetStoreListByLocation", parameters, callback);

    }

    /**
     * 获取分享导购信息
     */
    public void getGuiderInfoByGuiderCode(String guiderCode, String moreStoreId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("MoreStoreId", moreStoreId);
            // Both strings are forwarded as given. Nothing else is attached to this request.
            parameters.put("GuiderCode", guiderCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetGuiderInfoByGuiderCode", parameters, callback);

    }

    /**
     * 获取活动信息
     */
    public void getActiveInfomationList(int customerId, String businessId, int pageIndex, int pageType, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("BusinessId", businessId);
            parameters.put("CustomerId", customerId);
            parameters.put("PageIndex", pageIndex);
            // PageSize is pinned to 20. PageType comes from the caller and is sent as an int.
            parameters.put("PageSize", 20);
            parameters.put("PageType", pageType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetActiveInfomationList", parameters, callback);

    }

    /**
     * 提交客户意见
     * AdviseContent String 客户意见
     * QQ String 客户QQ
     * Mobile String 客户手机
     */
    public void submitCustomerAdvise(int customerId, String adviseContent, String mobile, String qq, String deviceModel, String deviceSysName,
                                     String deviceSysVersion, String appVersion, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            // Device model, system name, system version and app version are all supplied by the
            // caller. This method gathers nothing from the device itself.
            parameters.put("CustomerId", customerId);
            parameters.put("AdviseContent", adviseContent);
            parameters.put("Mobile", mobile);
            parameters.put("QQ", qq);
            parameters.put("DeviceModel", deviceModel);
            parameters.put("DeviceSysName", deviceSysName);
            parameters.put("DeviceSysVersion", deviceSysVersion);
            parameters.put("AppVersion", appVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.SubmitCustomerAdvise", parameters, callback);

    }

    /**
     * 获取客户信息
     */
    public void getCustomerInfo(int customerId, int guiderId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            // Both ids are sent as JSON numbers.
            parameters.put("CustomerId", customerId);
            parameters.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetCustomerInfo", parameters, callback);

    }

    /**
     * 更新客户信息
     */
    public void updateCustomerInfo(String customerId, String sex, String province, String city, String area,
                                   String mobile, String address, String nickName, String realName, String birthDay, String logo, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("RealName", realName);
            parameters.put("NickName", nickName);
            // Mobile is left out entirely, not sent as empty, when this test fails. For example
            // 13800001111 is sent, while 138****1111 or an empty value is dropped. Every other
            // field below is always put, even when it is empty.
            if (!StringUtils2.isEmpty(mobile) && !mobile.contains("*"))//不传*号，也不传空
            {
                parameters.put("Mobile", mobile);
            }
            parameters.put("Sex", sex);
            parameters.put("Province", province);
            parameters.put("City", city);
            parameters.put("Area", area);
            parameters.put("Address", address);
            parameters.put("BirthDay", birthDay);
            // Logo is forwarded as the caller's string, whatever it holds.
            parameters.put("Logo", logo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.UpdateCustomerInfo", parameters, callback);

    }

    /**
     * 获取新版客户收藏
     */
    public void getNewCustomerFavorList(String customerId, String pageIndex, String pageSize, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            // PageIndex and PageSize are Strings in this method, so they reach the server as JSON
            // strings rather than numbers.
            parameters.put("PageIndex", pageIndex);
            parameters.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetNewCustomerFavorList", parameters, callback);

    }

    /**
     * 获取国家馆商品列表
     */

    public void getCountryItemList(String customerId, String countryId, String storeId, String pageIndex, String pageSize, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            // Every argument here is a String and is forwarded without conversion, paging
            // included.
            parameters.put("CountryId", countryId);
            parameters.put("StoreId", storeId);
            parameters.put("PageIndex", pageIndex);
            parameters.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetCountryItemList", parameters, callback);
    }

    /**
     * 获取模板商品列表
     */
    public void getModularItemList(String customerId, String modularId, String pageIndex, String pageSize, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            // As in the country list, the paging values are strings and go out as JSON strings.
            parameters.put("ModularId", modularId);
            parameters.put("PageIndex", pageIndex);
            parameters.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetModularItemList", parameters, callback);
    }

    /**
     * 提交新版客户收藏
     * ItemType 商品类型
     * CustomerId 用户id
     * FavorTypeId 收藏id
     * FavorType  收藏或取消收藏
     */
    public void submitNewCustomerFavor(int itemType, String customerId, String favorTypeId, int favorType, int storeId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("ItemType", itemType);
            parameters.put("CustomerId", customerId);
            parameters.put("FavorTypeId", favorTypeId);
            // One operation serves both directions, selected by the FavorType number. ItemType and
            // StoreId are numbers, while FavorTypeId stays a string.
            parameters.put("FavorType", favorType);
            parameters.put("StoreId", storeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.SubmitNewCustomerFavor", parameters, callback);
    }


    /**
     * 获取门店特卖会信息
     */
    public void getStoreSaleInfoList(String storeId, String pageIndex, double lng, double lat, String currentCity, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("StoreId", storeId);
            parameters.put("PageIndex", pageIndex);
            // The page size is fixed at 20, while PageIndex is a caller string.
            parameters.put("PageSize", 20);
            //经纬度都为0时传空
            if (lng == 0 && lat == 0) {
                parameters.put("Longitude", "");
                parameters.put("Latitude", "");
            } else {
                parameters.put("Longitude", lng);
                parameters.put("Latitude", lat);
            }
            // CurrentCity is taken from the caller here, not from addCurrentCity, so no default is
            // replaced by an empty string.
            parameters.put("CurrentCity", currentCity);

        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetStoreSaleInfoList", parameters, callback);
    }

    /**
     * 获取门店特卖会信息
     */
    public void getStoreSaleInfoListBoxedCoords(String storeId, String pageIndex, String pageSize, Double lng, Double lat, String currentCity, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("StoreId", storeId);
            parameters.put("PageIndex", pageIndex);
            // PageSize comes from the caller in this variant, instead of the fixed 20 used by
            // getStoreSaleInfoList.
            parameters.put("PageSize", pageSize);
            //经纬度都为0时传空
            if (lng == 0 && lat == 0) {
                parameters.put("Longitude", "");
                parameters.put("Latitude", "");
            } else {
                parameters.put("Longitude", lng);
                parameters.put("Latitude", lat);
            }
            parameters.put("CurrentCity", currentCity);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sends the same operation as getStoreSaleInfoList. The two differ only in where
        // PageSize comes from and in the boxed coordinates.
        this.requester.post("http://service.example/easySupport", "EasySupport.GetStoreSaleInfoList", parameters, callback);
    }

    /**
     * 获取积分明细
     */
    public void getPointDetailList(String customerId, String pointType, int pageIndex, String pageSize, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            // pageIndex is an int and pageSize a String, so the two paging values are typed
            // differently in the JSON that is sent.
            parameters.put("PointType", pointType);
            parameters.put("PageIndex", pageIndex);
            parameters.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetPointDetailList", parameters, callback);
    }


    /**
     * 获取促销产品列表
     */
    public void getNewPromotionProductList(int customerId, int guiderId, int pageIndex, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("GuiderId", guiderId);
            parameters.put("PageIndex", pageIndex);
            // The page size is fixed at 20, so the caller chooses only PageIndex.
            parameters.put("PageSize", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetNewPromotionProductList", parameters, callback);
    }

    /**
     * 获取更新产品列表
     */
    public void getUpdateProductList(int customerId, int guiderId, int pageIndex, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("GuiderId", guiderId);
            parameters.put("PageIndex", pageIndex);
            // Same body shape as the promotion list above, with a fixed page size of 20, sent to a
            // different operation.
            parameters.put("PageSize", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetUpdateProductList", parameters, callback);
    }

    /**
     * 获取优惠券信息
     */

    public void getCouponInfo(int customerId, String couponId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            // The coupon id is a String, while the customer id is an int.
            parameters.put("CouponId", couponId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetCouponInfo", parameters, callback);
    }

    /**
     * 提交优惠券
     */
    public void submitCoupon(int customerId, String couponId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            // The body is identical to getCouponInfo. Only the operation string decides whether
            // the coupon is looked up or submitted.
            parameters.put("CouponId", couponId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.SubmitCoupon", parameters, callback);
    }

    /**
     * 获取客户新版个人中心信息
     */
    public void getNewCustomerMineInfo(int customerId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            // Only the customer id is sent.
            parameters.put("CustomerId", customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetNewCustomerMineInfo", parameters, callback);
    }

    /**
     * 关注门店
     */

    public void addStore(int customerId, String businessId, int storeId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("BusinessId", businessId);
            // BusinessId is a String and StoreId an int, so they keep different JSON types.
            parameters.put("StoreId", storeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.AddStore", parameters, callback);
    }

    /**
     * 获取优惠券兑换列表
     * PageIndex	    第几页
     * PageSize	    一页几条
     * CustomerId	    当前客户id
     */

    public void getNewPointExchaneList(String customerId, int pageIndex, int pageSize, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("PageIndex", pageIndex);
            // The paging values are ints here, unlike several other list calls that take them as
            // strings.
            parameters.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetNewPointExchaneList", parameters, callback);
    }

    /**
     * 优惠券兑换
     * ExchageId	    兑换id
     * CustomerId	    当前客户id
     */
    public void submitPointExchane(String customerId, String ExchageId, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            // The key ExchageId is used exactly as written. Renaming either the key or the
            // operation string changes what is sent.
            parameters.put("ExchageId", ExchageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.SubmitPointExchane", parameters, callback);
    }

    /**
     * 获取门店列表
     * BusinessId	    业务id
     * CustomerId	    当前客户id
     * Longitude 	    经度
     * Latitude	        纬度
     * CurrentCity	    当前城市
     * PageIndex	    第几页
     * PageSize	        显示多少
     */
    public void getMoreStoreList(String businessId, String customerId, String currentCity, String lng, String lat, int pageIndex, int pageSize, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("BusinessId", businessId);
            parameters.put("CustomerId", customerId);
            parameters.put("PageIndex", pageIndex);
            // Both coordinates must be exactly "0" to be blanked. PageIndex is put before this
            // test and PageSize after it, so an exception here would drop only PageSize and the
            // fields after it.
            if("0".equals(lng) && "0".equals(lat)) {
                parameters.put("Longitude", "");
                parameters.put("Latitude", "");
            }else{
                parameters.put("Longitude", lng);
                parameters.put("Latitude", lat);
            }
            parameters.put("CurrentCity", currentCity);
            parameters.put("PageSize", pageSize);

        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetMoreStoreList", parameters, callback);
    }

    /**
     * 手机登录
     */
    public void getMobileLogin(String guiderCode, String mobileNumber, int userType, String passWord, String businessId, String moreStoreId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("GuiderCode", guiderCode);
            parameters.put("Mobile", mobileNumber);
            parameters.put("Password", passWord);
            parameters.put("Type", userType);
            parameters.put("BusinessId", businessId);
            parameters.put("MoreStoreId", moreStoreId);
            // The phone number is saved locally through AppSettings before the request is sent, so
            // it is stored whether or not the login later succeeds. It is skipped only if one of
            // the puts above throws first.
            AppSettings.saveLoginPhone(mobileNumber);
            if (userType == 0 && (!"000".equals(businessId) || !"0".equals(businessId))) {
                // The coordinates come from the app-wide customerLng and customerLat fields rather
                // than from arguments. As elsewhere, both exactly zero are sent as empty strings.
                App app = App.getContext();
                double lng = app.customerLng;
                double lat = app.customerLat;
                if(lng ==0 && lat==0) {
                    parameters.put("Longitude", "");
                    parameters.put("Latitude", "");
                }else{
                    parameters.put("Longitude", lng);
                    parameters.put("Latitude", lat);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetMobileLogin", parameters, callback);
    }

    /**
     * 获取手机登录验证码
     */
    public void getVerifyCode(String mobileNumber, int userType, String businessId, String moreStoreId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("Mobile", mobileNumber);
            // Type carries userType as an int. BusinessId and MoreStoreId are forwarded as
            // strings.
            parameters.put("Type", userType);
            parameters.put("BusinessId", businessId);
            parameters.put("MoreStoreId", moreStoreId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetVerifyCode", parameters, callback);
    }

    /**
     * 将nick存储在服务器，并绑定手机号
     */
    public void bindNickAndMobile(int customerId, String mobileNumber, String nickName, String logo, String password, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
          parameters.put("CustomerId", customerId);
          parameters.put("Mobile", mobileNumber);
            // Avatar is added only when logo is non-empty. An empty logo leaves the key out of the
            // body rather than sending an empty string.
            if(!StringUtils2.isEmpty(logo))
              parameters.put("Avatar", logo);
            parameters.put("Password", password);
            // With a nickname, the body is signed before UserNick is added and is sent through
            // postSigned. Without one, it goes through plain post and carries no UserNick field at
            // all.
            if(!StringUtils2.isEmpty(nickName)) {
              requester.sign(parameters, "EasySupport.BindNickAndMobile");
              parameters.put("UserNick", nickName);
              this.requester.postSigned("http://service.example/easySupport", "EasySupport.BindNickAndMobile", parameters, callback);
            }else{
              // Both sends sit inside the try here, unlike most methods in this client. An
              // exception while building this body therefore means no request is made.
              this.requester.post("http://service.example/easySupport", "EasySupport.BindNickAndMobile", parameters, callback);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改密码
     */
    public void getMobileUpatePwd(String mobileNumber, String password, String businessId, String moreStoreId,ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("Mobile", mobileNumber);
            // The password is put into the body as given. No hashing or encoding happens in this
            // method.
            parameters.put("Password", password);
            parameters.put("BusinessId", businessId);
            parameters.put("MoreStoreId", moreStoreId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetMobileUpatePwd", parameters, callback);
    }

    /**
     *分享的内容
     */
    public void getShareTips(int customerId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            // Only the customer id is sent.
            parameters.put("CustomerId", customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetShareTips", parameters, callback);
    }

    /**
     * 删除客户消息
     */
    public void deleteCustomerMessage(String customerId, int messageId,ApiCallback callback){
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            // CustomerId is a String and MessageId an int in this request.
            parameters.put("MessageId", messageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.DeleteCustomerMessage", parameters, callback);
    }

    //获取优惠券门店列表
    public void getStoreListByCoupon(String couponId,String businessId,Double lng,Double lat,String customerId,ApiCallback callback){
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CouponId",couponId);
            parameters.put("BusinessId", businessId);
            // Comparing a Double with 0 unboxes it, so a null coordinate throws here. The catch
            // then skips the remaining puts, and CustomerId is also absent from the request that
            // is still sent.
            if (lng == 0 && lat == 0) {
                parameters.put("Longitude", "");
                parameters.put("Latitude", "");
            } else {
                parameters.put("Longitude", lng);
                parameters.put("Latitude", lat);
            }
            parameters.put("CustomerId",customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetStoreListByCoupon", parameters, callback);
    }

    /**
     * 获取商家门店列表
     * @param storeId
     * @param businessId
     * @param lng
     * @param lat
     * @param responseCallback
     */
    public void getStoreListByBusinessId(String storeId,String businessId,String lng,String lat, ResponseCallback responseCallback){
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("StoreId",storeId);
            parameters.put("BusinessId", businessId);
            // The coordinates are strings and are blanked only when both are exactly "0".
            if("0".equals(lng) && "0".equals(lat)) {
                parameters.put("Longitude", "");
                parameters.put("Latitude", "");
            }else{
                parameters.put("Longitude", lng);
                parameters.put("Latitude", lat);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetStoreListByBusinessId", parameters, responseCallback);
    }

    /**
     * 获取优惠券列表
     * @param customerId
     * @param couponType
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void getNewCouponList(String customerId,int couponType,int pageIndex, int pageSize, ApiCallback callback){
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            // couponType and both paging values are sent as JSON numbers.
            parameters.put("CouponType", couponType);
            parameters.put("PageIndex", pageIndex);
            parameters.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetNewCouponList", parameters, callback);
    }

    /**
     * 获取客户新优惠券信息
     */
    public void getCustomerNewCouponInfo(int customeId,ApiCallback callback){
        JSONObject parameters = new JSONObject();
        try {
            // The parameter is spelled customeId, but it is sent under the usual CustomerId key.
            parameters.put("CustomerId", customeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetCustomerNewCouponInfo", parameters, callback);

    }

    /**
     * 判断客户是否已绑定手机号
     */
    public void isCustomerBindMobile(int customerId,ApiCallback callback){
        JSONObject parameters = new JSONObject();
        try {
            // Only the customer id is sent.
            parameters.put("CustomerId",customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.IsCustomerBindMobile", parameters, callback);
    }

    /**
     * 图片搜索
     * @param imageData 图片数据
     * @param imageName 图片名称
     * @param callback
     */
    public void postEasyPostImageTwoUrl(String imageData,String imageName,ApiCallback callback) {
        // This body is built as a Map of strings instead of a JSONObject and is sent through the
        // post overload that accepts a Map.
        Map<String, String> params = new HashMap<>();
        try {
            params.put("ImageName", imageName);
            // sign sees only ImageName. ImageData is put on the next line, so it is not in the map
            // when sign receives it.
            requester.sign(params, "EasySupport.PostEasyPostImageTwoUrl");

            params.put("ImageData", imageData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Although it was signed, this body is sent with plain post rather than postSigned, unlike
        // every other signed request in this client.
        this.requester.post("http://service.example/easySupport", "EasySupport.PostEasyPostImageTwoUrl", params, callback);
    }

    /**
     * 获取导购手机
     * GuiderId	导购id
     */
    public void getGuiderMobile(int guiderId, ApiCallback callback){
        JSONObject parameters = new JSONObject();
        try {
            // Only the guider id is sent, as a number.
            parameters.put("GuiderId",guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetGuiderMobile", parameters, callback);
    }

    /**
     * 获取优惠券福利列表
     * @param customeId	    当前客户id
     * @param pageIndex	    第几页
     * @param pageSize	    显示多少
     * @param callback
     */
    public void getConponaWelfareList(String customeId,int pageIndex,int pageSize,ApiCallback callback){
        JSONObject parameters = new JSONObject();
        try {
            // A String customer id is paired with int paging values.
            parameters.put("CustomerId",customeId);
            parameters.put("PageIndex",pageIndex);
            parameters.put("PageSize",pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetConponaWelfareList", parameters, callback);

    }

    /**
     * 获取优惠券详情
     * @param customerId	    当前客户id
     * @param recordId	        记录id
     * @param lng	        经度
     * @param lat	        纬度
     * @param callback
     */
    public void getCouponDetail(int customerId,int recordId,double lng,double lat,ApiCallback callback){
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId",customerId);
            parameters.put("RecordId",recordId);
            // Both doubles must be exactly zero to be sent as empty strings. Any other pair,
            // including one zero, is sent as numbers.
            if(lng ==0 && lat==0) {
                parameters.put("Longitude", "");
                parameters.put("Latitude", "");
            }else{
                parameters.put("Longitude", lng);
                parameters.put("Latitude", lat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetCouponDetail", parameters, callback);
    }

    /**
     * 获取优惠券列表
     * @param customerId    当前客户id
     * @param couponType    优惠券类型
     * @param pageIndex     第几页
     * @param pageSize      显示多少
     */
    public void getUpdateCouponList(String customerId,int type,int couponType,int pageIndex,int pageSize, ApiCallback callback){
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            // Type and CouponType are separate int fields, and both are sent alongside the paging
            // values.
            parameters.put("Type",type);
            parameters.put("CouponType", couponType);
            parameters.put("PageIndex",pageIndex);
            parameters.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetUpdateCouponList", parameters, callback);
    }


    /**
     * 获取新版订单列表
     * PageIndex	    第几页
     * PageSize	        显示多少
     * CustomerId	    当前客户id
     * DataType	        数据类型
     */
    public void getNewCustomerAllOrderList(int customerId, int pageIndex, int pageSize, int type, ApiCallback callback){
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId",customerId);
            // The type argument is sent under the DataType key.
            parameters.put("DataType",type);
            parameters.put("PageIndex",pageIndex);
            parameters.put("PageSize",pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetNewCustomerAllOrderList", parameters, callback);
    }

    /**
     * 获取门店订单列表
     * @param customerId    客户id
     * @param pageIndex     第几页
     * @param pageSize      每页条数
     */
    public void getCustomerStoreOrderList(int customerId,int pageIndex, int pageSize,ApiCallback callback){
        JSONObject parameters = new JSONObject();
        try {
            // Only paging and the customer id are sent, all as numbers.
            parameters.put("CustomerId",customerId);
            parameters.put("PageIndex",pageIndex);
            parameters.put("PageSize",pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetCustomerStoreOrderList", parameters, callback);
    }

    /**
     * 提交取消订单
     * CustomerId	    当前客户id
     * OrderId	        订单Id
     */
    public void submitCancleOrder(int customerId,String orderid,ApiCallback callback){
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId",customerId);
            // The order id is forwarded as a string. The operation name is spelled
            // SubmitCancleOrder and must match exactly.
            parameters.put("OrderId",orderid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.SubmitCancleOrder", parameters, callback);
    }

    /**
     * 获取物流列表
     * CustomerId	    当前客户id
     * OrderId	        订单Id
     */
    public void getExpressInfoList(int customerId,String orderid,ApiCallback callback){
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId",customerId);
            // Same two fields as the cancel request, sent to the express info operation instead.
            parameters.put("OrderId",orderid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetExpressInfoList", parameters, callback);
    }

    /**
     * 提交退货物流信息
     * CustomerId	    当前客户id
     * OrderId	        订单Id
     * ExpressName	    物流名称
     * ExpressNo	    物流单号
     * ExpressRemark	物流备注
     * ExpressId	    物流id
     * ReturnGoodsId	退货id
     */
    public void submitReturnGoodExpressInfo(int customerId,String orderId,String expressName,
                                            String expressNo,String expressRemarks,int expressId,
                                            String returnGoodsId,ApiCallback callback){
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId",customerId);
            parameters.put("OrderId",orderId);
            parameters.put("ExpressName",expressName);
            parameters.put("ExpressNo",expressNo);
            parameters.put("ReturnGoodsId",returnGoodsId);
            parameters.put("ExpressId",expressId);
            // sign receives CustomerId, OrderId, ExpressName, ExpressNo, ReturnGoodsId and
            // ExpressId. ExpressRemark is put after it and is not in the object when sign sees it.
            requester.sign(parameters, "EasySupport.SubmitReturnGoodExpressInfo");
            parameters.put("ExpressRemark",expressRemarks);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The signed body is sent with postSigned, and it is sent even when sign was skipped
        // because an earlier put failed.
        this.requester.postSigned("http://service.example/easySupport", "EasySupport.SubmitReturnGoodExpressInfo", parameters, callback);
    }

    /**
     * 获取退货原因列表
     * CustomerId	    当前客户id
     * ReasonType	    原因类型
     */
    public void getReasonList(int customerId,int reasonType,ApiCallback callback){
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId",customerId);
            // reasonType is sent as an int under ReasonType.
            parameters.put("ReasonType",reasonType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetReasonList", parameters, callback);
    }

    /**
     * 申请退货
     * CustomerId	    当前客户id
     * OrderId	        订单Id
     * ReasonId	        原因id
     * ReasonRemark	    原因备注
     * JsonItemInfo	    订单内容
     * PicInfo	        图片信息
     * ReturnType	    退货类型
     */
    public void submitApplyReturnGoods(int customerId,String orderId,String reasonId,String reasonRemark,
                                       String jsonitemid,String picInfo,String returType,String returnGoodsId,
                                       String businessId,RefundAccountModel refundAccountModel,ApiCallback callback){
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId",customerId);
            parameters.put("OrderId",orderId);
            parameters.put("ReasonId",reasonId);
            parameters.put("PicInfo",picInfo);
            parameters.put("ReturnType",returType);
            parameters.put("ReturnGoodsId",returnGoodsId);
            parameters.put("BusinessId",businessId);
            // The six refund-account fields are copied from the model. A null model throws on its
            // first getter; the catch swallows it, so sign is skipped and the body is still sent
            // without these fields or anything after them.
            parameters.put("RefundAccountType", refundAccountModel.getAccountType());
            parameters.put("AlipayAccount", refundAccountModel.getAlipayAccount());
            parameters.put("AlipayRealName", refundAccountModel.getAlipayRealName());
            parameters.put("BankRealName",refundAccountModel.getBankRealName());
            parameters.put("BankName",  refundAccountModel.getBankName());
            parameters.put("BankCardNo",  refundAccountModel.getBankCardNo());
            // JsonItemInfo and ReasonRemark are added after sign, so neither is present in the
            // object that sign receives.
            requester.sign(parameters, "EasySupport.SubmitApplyReturnGoods");
            parameters.put("JsonItemInfo",jsonitemid);
            parameters.put("ReasonRemark",reasonRemark);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.postSigned("http://service.example/easySupport", "EasySupport.SubmitApplyReturnGoods",parameters,callback);
    }

    /**
     * 申请退款
     * CustomerId	当前客户id
     * OrderId	    订单Id
     * ReasonId	    原因id
     * ReasonRemark	原因备注
     * RefundType	退款类型
     * MoneyId	    退款订单号
     */
    public void submitApplyRefund(String customerId, String orderId, String reasonId, String reasonRemarks,
                                  String refundType, String moneyId,RefundAccountModel refundAccountModel,ApiCallback callback){
        JSONObject parameters = new JSONObject();
        // start is called on the callback before the body is built, so it runs even if building
        // fails later. A null callback throws here, outside the try, and nothing is sent.
        callback.start();
        try {
            parameters.put("CustomerId",customerId);
            parameters.put("OrderId",orderId);
            parameters.put("ReasonId",reasonId);
            parameters.put("RefundType",refundType);
            parameters.put("MoneyId",moneyId);
            parameters.put("RefundAccountType", refundAccountModel.getAccountType());
            parameters.put("AlipayAccount", refundAccountModel.getAlipayAccount());
            parameters.put("AlipayRealName", refundAccountModel.getAlipayRealName());
            parameters.put("BankRealName",refundAccountModel.getBankRealName());
            parameters.put("BankName",  refundAccountModel.getBankName());
            parameters.put("BankCardNo",  refundAccountModel.getBankCardNo());
            // sign runs after the ids, the refund type and the six account fields. Only
            // ReasonRemark is added after it.
            requester.sign(parameters, "EasySupport.SubmitApplyRefund");
            parameters.put("ReasonRemark",reasonRemarks);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.postSigned("http://service.example/easySupport", "EasySupport.SubmitApplyRefund", parameters, callback);
    }

    /**
     * 获取物流信息通过订单id或者退货单号
     * CustomerId	    客户id
     * OrderId	        订单id
     * ReturnGoodsId	退货单号
     */
    public void getExpressInfoByOrderId(String customerId, String orderId, String returnGoodsId,  ApiCallback callback){
        JSONObject parameters = new JSONObject();
        // The callback is started first, as in the refund request above.
        callback.start();
        try {
            parameters.put("CustomerId",customerId);
            parameters.put("OrderId",orderId);
            parameters.put("ReturnGoodsId",returnGoodsId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetExpressInfoByOrderId", parameters, callback);
    }

    /**
     * 获取客户退款账户信息
     * CustomerId	    当前客户id
     * OrderType	    订单类型
     * TypeId           类型id
     * JsonItemInfo     商品SKU信息,json格式
     */
    public void getNewCustomerRefundAccount(String customerId, int orderType,
                                            String typeId,
                                            String jsonItemInfo,ApiCallback callback){
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId",customerId);
            parameters.put("OrderType",orderType);
            parameters.put("TypeId",typeId);
            // sign sees CustomerId, OrderType and TypeId. JsonItemInfo is put after it, so the
            // item details are not in the object that sign receives.
            requester.sign(parameters, "EasySupport.GetNewCustomerRefundAccount");
            parameters.put("JsonItemInfo",jsonItemInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.postSigned("http://service.example/easySupport", "EasySupport.GetNewCustomerRefundAccount", parameters, callback);
    }

    /**
     * 提交客户退款账户资料
     * CustomerId	    当前客户id
     */
    public void submitCustomerRefundAccount(String customerId,RefundAccountModel refundAccountModel,ApiCallback callback){
        JSONObject parameters = new JSONObject();
        // The callback is started before the body is built.
        callback.start();
        try {
            parameters.put("CustomerId",customerId);
            parameters.put("RefundAccountType", refundAccountModel.getAccountType());
            parameters.put("AlipayAccount", refundAccountModel.getAlipayAccount());
            parameters.put("AlipayRealName", refundAccountModel.getAlipayRealName());
            parameters.put("BankRealName",refundAccountModel.getBankRealName());
            parameters.put("BankName",  refundAccountModel.getBankName());
            // This sends the same six account fields as the refund applications, but through plain
            // post with no sign step.
            parameters.put("BankCardNo",  refundAccountModel.getBankCardNo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.SubmitCustomerRefundAccount", parameters, callback);
    }

    /**
     * 提交商品退货申请中的退款账户
     * CustomerId	    当前客户id
     * OrderId	        订单Id
     * ReturnGoodsId	退货id
     */
    public void submitRefundAccountByGoodsId(String customerId,String orderId,String returnGoodsId,RefundAccountModel refundAccountModel,ApiCallback callback){
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId",customerId);
            parameters.put("OrderId",orderId);
            parameters.put("ReturnGoodsId",returnGoodsId);
            parameters.put("RefundAccountType", refundAccountModel.getAccountType());
            parameters.put("AlipayAccount", refundAccountModel.getAlipayAccount());
            parameters.put("AlipayRealName", refundAccountModel.getAlipayRealName());
            parameters.put("BankRealName",refundAccountModel.getBankRealName());
            parameters.put("BankName",  refundAccountModel.getBankName());
            // These account fields are tied to a return by ReturnGoodsId and are sent unsigned. A
            // null model drops them and still sends the ids.
            parameters.put("BankCardNo",  refundAccountModel.getBankCardNo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.SubmitRefundAccountByGoodsId", parameters, callback);
    }

    /**
     * 提交订单退款申请中的退款账户
     * CustomerId	    当前客户id
     * OrderId	        订单Id
     * MoneyId	        退款id
     */
    public void submitRefundAccountByMoneyId(String customerId, String orderId, String moneyId,RefundAccountModel refundAccountModel, ApiCallback callback){
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId",customerId);
            parameters.put("OrderId",orderId);
            parameters.put("MoneyId",moneyId);
            parameters.put("RefundAccountType", refundAccountModel.getAccountType());
            parameters.put("AlipayAccount", refundAccountModel.getAlipayAccount());
            parameters.put("AlipayRealName", refundAccountModel.getAlipayRealName());
            parameters.put("BankRealName",refundAccountModel.getBankRealName());
            parameters.put("BankName",  refundAccountModel.getBankName());
            // This is the money-id counterpart of the goods-id request above. It has the same
            // account fields and is also sent unsigned through post.
            parameters.put("BankCardNo",  refundAccountModel.getBankCardNo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.SubmitRefundAccountByMoneyId", parameters, callback);
    }

    /**
     * 通过退款订单号获取订单退款详情
     * CustomerId	    当前客户id
     * MoneyId	        退款单号
     */
    public void getRefundInfoByMoneyId(String customerId,String moneyId, ApiCallback callback){
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId",customerId);
            // Both ids are strings.
            parameters.put("MoneyId",moneyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetRefundInfoByMoneyId", parameters, callback);
    }

    /**
     * 通过退货单号获取退货详情
     * GoodsId	        退货单号
     * CustomerId	    当前客户id
     */
    public void getReturnGoodsInfoByGoodsId(String customerId,String goodsid, ApiCallback callback){
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId",customerId);
            // The goodsid argument is sent under the GoodsId key.
            parameters.put("GoodsId",goodsid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetReturnGoodsInfoByGoodsId",parameters,callback);
    }

    /**
     * 获取常用物流名
     * CustomerId	当前客户id
     */
    public void getExpressNameList(String customerId, ApiCallback callback){
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            // Only the customer id is sent.
            parameters.put("CustomerId",customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetExpressNameList", parameters, callback);
    }

    /**
     * 获取待付款订单信息
     * CustomerId	当前客户id
     * OrderId      订单id
     */
    public void getWaitPayOrderInfoByOrderId(int customerId, String orderId,  ApiCallback callback){
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId",customerId);
            // The customer id is an int while the order id is a string. The order flag below is
            // always put.
            parameters.put("OrderId",orderId);
            parameters.put("IsTabaoOrder", 0);//0：不是淘宝的订单
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetWaitPayOrderInfoByOrderId", parameters, callback);
    }

    /**
     * 获取购物车商品数量
     * CustomerId	当前客户id
     * ItemCartIds 购物车Id
     * ItemNum  商品数量
     */
    public void getCartItemCountInfo(String customerId, String itemCartIds, String itemNum, int storeId, ApiCallback callback){
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId",customerId);
            parameters.put("ItemCartIds",itemCartIds);
            // ItemNum is a String holding whatever the caller passes. StoreId is an int.
            parameters.put("ItemNum",itemNum);
            parameters.put("StoreId", storeId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.requester.post("http://service.example/easySupport", "EasySupport.GetCartItemCountInfo", parameters, callback);
    }

    /**
     * 删除购物车商品
     * @param customerId
     * @param itemCartIds
     * @param callback
     */
    public void deleteCartItem(String customerId, String itemCartIds, ApiCallback callback){
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            // ItemCartIds is forwarded as one string, in whatever format the caller built it.
            parameters.put("ItemCartIds", itemCartIds);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.requester.post("http://service.example/easySupport", "EasySupport.DeleteCartItem", parameters, callback);
    }

    /**
     * 获取客户关注门店列表
     * CustomerId：客户Id
     * BusinessId：商家Id
     */
    public void getCustomerTmallShopInfo(int customerId,int businessId,int pageIndex,int pageSize,String Longitude , String Latitude,ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("BusinessId", businessId);
            parameters.put("PageIndex", pageIndex);
            parameters.put("PageSize", pageSize);
            // The coordinates are strings and are blanked only when both are exactly "0".
            // BusinessId is an int in this method.
            if("0".equals(Longitude) && "0".equals(Latitude)) {
                parameters.put("Longitude", "");
                parameters.put("Latitude", "");
            }else{
                parameters.put("Longitude", Longitude);
                parameters.put("Latitude", Latitude);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetCustomerTmallShopInfo",parameters,callback);
    }

    /**
     * 获取购物车商品总数
     */
    public void getShopCartCount(int customerId, int businessId, int windowType, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("BusinessId", businessId);
            // The windowType argument is sent under the StoreId key.
            parameters.put("StoreId", windowType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.requester.post("http://service.example/easySupport", "EasySupport.GetShopCartCount", parameters, callback);
    }

    /**
     * 获取更新客户特权信息
     * @param customerId
     * @param callback
     */
    public void getUpdateCustomerPrivilegeInfo(int customerId, ApiCallback callback){
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            // The callback is started, then only the customer id is sent.
            parameters.put("CustomerId", customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.requester.post("http://service.example/easySupport", "EasySupport.GetUpdateCustomerPrivilegeInfo", parameters, callback);
    }

    /**
     * Sends the customer id and a VIP level to GetPackageByLevelList. It calls start on the
     * callback before building the body.
     */
    public void getPackageByLevelList(int customerId, int level, ApiCallback callback){
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("VIPLevel", level);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetPackageByLevelList", parameters, callback);
    }

    /**
     * 积分提升会员等级
     */
    public void submitUpdateLevelByPoint(int customerId, int level, ApiCallback callback){

        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            // The body is the same as in getPackageByLevelList, the level included. Only the
            // operation string differs.
            parameters.put("VIPLevel", level);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.requester.post("http://service.example/easySupport", "EasySupport.SubmitUpdateLevelByPoint", parameters, callback);
    }

    /**
     * 购物车结算
     *
     * @param customerId   客户Id
     * @param itemCartIds  结算的购物车Id
     * @param callback
     */
    public void submitShoppingCartCalc(String customerId,
                                       String itemCartIds, int storeId,
                                       ApiCallback callback) {

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("ItemCartIds", itemCartIds);
            // No start call is made here, so the callback is first touched by the requester.
            parameters.put("StoreId", storeId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.requester.post("http://service.example/easySupport", "EasySupport.SubmitShoppingCartCalc", parameters, callback);
    }

    /**
     * 获取客户订单商品评价列表
     */
    public void getItemOrderEvaluationList(String customerId, int evaluationType,int pageSize, int pageIndex,ApiCallback callback){

        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("EvaluationType", evaluationType);
            // PageSize is put before PageIndex here. Both are ints taken from the caller.
            parameters.put("PageSize", pageSize);
            parameters.put("PageIndex", pageIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.requester.post("http://service.example/easySupport", "EasySupport.GetItemOrderEvaluationList", parameters, callback);
    }

    /**
     * 提交商品评价
     */
    public void submitItemEvaluation(String customerId,
                                     String localItemId,
                                     String itemOrderId,
                                     String evaluationContent,
                                     String picUrls,
                                     ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("LocalItemId", localItemId);
            parameters.put("ItemOrderId", itemOrderId);
            parameters.put("PicUrls", picUrls);
            // sign sees CustomerId, LocalItemId, ItemOrderId and PicUrls. EvaluationContent is put
            // afterwards and is not in the object when sign receives it.
            requester.sign(parameters, "EasySupport.SubmitItemEvaluation");
            parameters.put("EvaluationContent", evaluationContent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.requester.postSigned("http://service.example/easySupport", "EasySupport.SubmitItemEvaluation", parameters, callback);
    }

    /**
     * 查新版产品列表
     */
    public void getUpdateSearchProductListByKeyword(String customerId,
                                                    int businessId,
                                                    String keyWord,
                                                    int pageIndex,
                                                    int pageSize,
                                                    int orderType,
                                                    int orderTypeIndex,
                                                    int businessType,
                                                    int type,
                                                    ApiCallback callback) {
        JSONObject bundle = new JSONObject();
        try {
            bundle.put("CustomerId", customerId);
            bundle.put("BusinessId", businessId);
            bundle.put("KeyWord", keyWord);
            bundle.put("PageIndex", pageIndex);
            bundle.put("PageSize", pageSize);
            bundle.put("OrderType", orderType);
            bundle.put("OrderTypeIndex", orderTypeIndex);
            bundle.put("BusinessType", businessType);
            bundle.put("TypeId", type);
            // businessType goes under BusinessType and type under TypeId. The city is appended
            // last, as in the other keyword search.
            addCurrentCity(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetUpdateSearchProductListByKeyword", bundle, callback);
    }

    /**
     * 获取新版商品详情
     */
    public void getNewItemDetail(Map<String, String> parameter, ResponseCallback callback) {
        // The caller's map is forwarded through postRequest. That path is never signed and does
        // nothing when the map or the callback is null.
        postRequest("EasySupport.GetNewItemDetail", parameter, callback);
    }

    /**
     * 获取评论列表
     */
    public void getItemEvaluationList(Map<String, String> parameter, ResponseCallback callback) {
        // Delegates to postRequest with the caller's map, just like getNewItemDetail.
        postRequest("EasySupport.GetItemEvaluationList", parameter, callback);
    }

    /**
     * 添加购物车
     */
    public void addShoppingCart(Map<String, String> parameter, ResponseCallback callback) {
        // The cart entry is sent from the caller's map unsigned, through postRequest.
        postRequest("EasySupport.AddShoppingCart", parameter, callback);
    }

    /**
     * 购买
     */
    public void submitBuyItem(Map<String, String> parameter, ResponseCallback callback) {
        // The purchase is sent from the caller's map through postRequest, with no sign step.
        postRequest("EasySupport.SubmitBuyItem", parameter, callback);
    }

    /**
     * 公共接口
     */
    public void postRequest(String method, Map<String, String> request_parameter, ResponseCallback callback) {
        // When the map or the callback is null, nothing is sent and nothing is reported, so the
        // caller never hears back.
        if (request_parameter != null && callback != null) {
            JSONObject parameter = new JSONObject();
            try {
                // Each entry is copied into a JSONObject as a string. A JSONException stops the
                // loop at that entry, and the request still goes out with the entries copied
                // before it.
                for (Map.Entry<String, String> entry : request_parameter.entrySet()) {
                    parameter.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The body is sent with plain post, so operations routed through this method are never
            // signed.
            this.requester.post("http://service.example/easySupport", method, parameter, callback);
        }
    }

    /**
     * 购物车显示
     */
    public void getNewCartItemList(String customerId,
                                   String businessId,
                                   String moreStoreId,
                                   String jsonItemCartIds,
                                   ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("BusinessId", businessId);
            parameters.put("StoreId", moreStoreId);
            // sign sees CustomerId, BusinessId and StoreId, which is filled from moreStoreId.
            // JsonItemCartIds is put after it and is not in the object that sign receives.
            requester.sign(parameters, "EasySupport.GetNewCartItemList");
            parameters.put("JsonItemCartIds", jsonItemCartIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.postSigned("http://service.example/easySupport", "EasySupport.GetNewCartItemList", parameters, callback);
    }


    /**
     * 获取订单详情
     */
    public void getOrderDetailByOrderId(String customerId, String orderId, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("OrderId", orderId);
            // The callback is started first. The order id is sent as a string.
            parameters.put("IsTabaoOrder", 0);//0：不是淘宝的订单
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetOrderDetailByOrderId", parameters, callback);
    }


    /**
     * 二维码生成图片接口
     *
     * @param customerId 客户id
     * @param qrcode     二维码内容
     * @param callback
     */
    public void getQRCodeUrl(String customerId, String qrcode, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            // The caller's content is sent under QRCode as it is.
            parameters.put("QRCode", qrcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetQRCodeUrl", parameters, callback);
    }

    /**
     * 获取动态详情
     */
    public void getDynamicDetail(Map<String, String> verify, ResponseCallback callback) {
        // The verify map is forwarded unchanged through postRequest.
        postRequest("EasySupport.GetDynamicDetail", verify, callback);

    }

    /**
     * Sends only the customer id to IsExistIMAccount, starting the callback first as the methods
     * that follow also do.
     */
    public void isExistIMAccount(int customerId, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.IsExistIMAccount", parameters, callback);
    }

    /**
     * 获取发现页数据
     */
    public void getNewCustomerFound(String CustomerId, String BusinessId, String Longitude, String Latitude,
                                    String CurrentCity, int PageIndex, int PageSize, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", CustomerId);
            parameters.put("BusinessId", BusinessId);
            // The coordinates are strings and are blanked only when both are exactly "0".
            // CurrentCity comes from the caller and not from stored settings.
            if("0".equals(Longitude) && "0".equals(Latitude)) {
                parameters.put("Longitude", "");
                parameters.put("Latitude", "");
            }else{
                parameters.put("Longitude", Longitude);
                parameters.put("Latitude", Latitude);
            }
            parameters.put("CurrentCity", CurrentCity);
            parameters.put("PageIndex", PageIndex);
            parameters.put("PageSize", PageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetNewCustomerFound",parameters, callback);
    }

    /**
     * 客户签到获取积分
     */
    public void submitCustomerSignPoint(int customerId, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            // Only the customer id is sent, after the callback is started.
            parameters.put("CustomerId", customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.SubmitCustomerSignPoint", parameters, callback);
    }


    /**
     * 提交商家收藏
     */
    public void submitFavorBusiness(int customerId, int businessId, int type, int storeId, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("BusinessId", businessId);
            // type is sent as an int under Type, next to the int business and store ids.
            parameters.put("Type", type);
            parameters.put("StoreId", storeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.SubmitFavorBusiness", parameters, callback);
    }

    /**
     * 获取客户余额
     */
    public void getCustomerWallet(int customerId, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            // Only the customer id is sent.
            parameters.put("CustomerId", customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetCustomerWallet", parameters, callback);
    }

    /**
     * 获取支付成功信息
     */
    public void getPaySuccessInfo(int customerId, String orderNo, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            // The order number is a string here.
            parameters.put("OrderNo", orderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetPaySuccessInfo", parameters, callback);
    }

    /**
     * 获取账户验证码
     */
    public void getAccountVerifyCode(int customerId, String orderId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("OrderId", orderId);
            // CustomerId and OrderId are sent together with the fixed order flag, after the
            // callback is started.
            parameters.put("IsTabaoOrder", 0);//0：不是淘宝的订单
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetAccountVerifyCode", parameters, callback);
    }

    /**
     * 获取商户支付方式
     */
    public void getBusinessPayMethod(int customerId, int orderId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            // orderId is an int in this method, while most order calls take it as a string.
            parameters.put("OrderId", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetBusinessPayMethod", parameters, callback);
    }

    /**
     * 根据订单号提交订单支付
     */
    public void submitNewPayOrderByOrderId(int customerId, String orderNo, int pageForm, int payType, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("OrderNo", orderNo);
            // The pageForm argument is sent under the PageFrom key. PayType is an int.
            parameters.put("PageFrom", pageForm);
            parameters.put("PayType", payType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.SubmitNewPayOrderByOrderId", parameters, callback);
    }

    /**
     * 获取账户消费记录列表
     */
    public void getAccountConsumptionList(int customerId, int pageIndex, int pageSize, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("PageIndex", pageIndex);
            // Paging values are ints taken from the caller.
            parameters.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetAccountConsumptionList", parameters, callback);
    }

    /**
     * 获取充值记录列表
     */
    public void getRechargeAccountList(int customerId, int pageIndex, int pageSize, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("PageIndex", pageIndex);
            // This is the same body shape as the consumption list, sent to the recharge operation.
            parameters.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetRechargeAccountList", parameters, callback);
    }

    /**
     * 获取领取红包用户列表
     */
    public void getReceiveWalfCouponCustomerList(int customerId, int couponId, int pageIndex, int pageSize, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            // couponId is an int here, while the other coupon calls send it as a string.
            parameters.put("CouponId", couponId);
            parameters.put("PageIndex", pageIndex);
            parameters.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetReceiveWalfCouponCustomerList", parameters, callback);
    }

    /**
     * 获取导购自动回复的内容
     */
    public void getGuiderAutoReplyMessage(int customerId, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            // Only the customer id is sent.
            parameters.put("CustomerId", customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetGuiderAutoReplyMessage", parameters, callback);
    }

    /**
     * 获取动态列表
     */
    public void getDynamicFavorList(int customerId, int pageIndex, int pageSize, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("PageIndex", pageIndex);
            // Paging values are ints.
            parameters.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetDynamicFavorList", parameters, callback);
    }

    /**
     * 动态点赞
     */
    public void submitDynamicPraise(String customerId, String dynamicId, int praiseType, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("DynamicId", dynamicId);
            // praiseType is an int. The ids are strings.
            parameters.put("PraiseType", praiseType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.SubmitDynamicPraise", parameters, callback);
    }

    /**
     * 动态评论回复
     */
    public void submitDynamicReply(String customerId, long replyedId, int replyType, String replyContent, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("ReplyedId", replyedId);
            parameters.put("ReplyType", replyType);
            // sign sees CustomerId, ReplyedId and ReplyType. ReplyContent is put after it, so the
            // reply text is not in the object when sign receives it.
            requester.sign(parameters, "EasySupport.SubmitDynamicReply");
            parameters.put("ReplyContent", replyContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.postSigned("http://service.example/easySupport", "EasySupport.SubmitDynamicReply", parameters, callback);
    }

    /**
     * 动态评论回复删除
     */
    public void deleteDynamicReply(String customerId, String replyId, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            // Only the two string ids are sent, unsigned.
            parameters.put("ReplyId", replyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.DeleteDynamicReply", parameters, callback);
    }

    /**
     * 动态评论列表
     */
    public void getDynamicCommentList(String customerId, int pageSize, int pageIndex, String dynamicId, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("DynamicId", dynamicId);
            // PageSize and PageIndex are ints from the caller. DynamicId is a string.
            parameters.put("PageSize", pageSize);
            parameters.put("PageIndex", pageIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetDynamicCommentList", parameters, callback);
    }

    /**
     * 动态评论添加
     */
    public void submitDynamicComment(String customerId, String dynamicId, String commentContent, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("DynamicId", dynamicId);
            // sign sees only CustomerId and DynamicId. CommentContent is added after the call.
            requester.sign(parameters, "EasySupport.SubmitDynamicComment");
            parameters.put("CommentContent", commentContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.postSigned("http://service.example/easySupport", "EasySupport.SubmitDynamicComment", parameters, callback);
    }

    /**
     * 动态评论删除
     */
    public void deleteDynamicComment(String customerId, String dynamicId, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            // The dynamicId argument is sent under the CommentId key.
            parameters.put("CommentId", dynamicId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.DeleteDynamicComment", parameters, callback);
    }

    /**
     * 确认收货
     */
    public void submitOrderConfirmReceipt(String customerId, String orderId, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            // Both ids are strings, and the request is sent unsigned.
            parameters.put("OrderId", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.SubmitOrderConfirmReceipt", parameters, callback);
    }

    /**
     * 获取地区列表
     */
    public void getAreaList(int customerId, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            // Only the customer id is sent.
            parameters.put("CustomerId", customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetAreaList", parameters, callback);
    }

    /**
     * 删除收货地址
     */
    public void deleteDeliveryDetail(int customerId, String deliveryid, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            // The deliveryid string is sent under the plural DeliveryIds key, in whatever format
            // the caller provides.
            parameters.put("DeliveryIds", deliveryid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.DeleteDeliveryDetail", parameters, callback);
    }

    /**
     * 设置默认地址
     */
    public void submitDefaultDelivery(int customerId, int deliveryid, int isDefault, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("DeliveryId", deliveryid);
            // All three values are ints. isDefault is sent as given.
            parameters.put("IsDefault", isDefault);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.SubmitDefaultDelivery", parameters, callback);
    }

    /**
     * 提交收货地址
     * DeliveryId	    收货地址Id
     */
    public void submitDeliveryDetail(int customerId, String province, String city, String area, String provinceCode, String cityCode, String areaCode,
                                     String address, int isDefault, int deliveryId, String receiverName, String mobile, String realeName, String card, String positive, String native_pic
            , ResponseCallback callback) {
        // Unlike its neighbours, this method does not call start on the callback.
        JSONObject parameters = new JSONObject();

        try {
            parameters.put("CustomerId", customerId);
            parameters.put("ProvinceCode", provinceCode);
            parameters.put("CityCode", cityCode);
            // Several keys differ from the argument names: areaCode goes to RegionCode, address to
            // DetailAdress, and mobile to ReceiverMobile.
            parameters.put("RegionCode", areaCode);
            parameters.put("DetailAdress", address);
            parameters.put("IsDefault", isDefault);
            parameters.put("DeliveryId", deliveryId);
            parameters.put("ReceiverName", receiverName);
            parameters.put("ReceiverMobile", mobile);
            parameters.put("ProvinceName", province);
            parameters.put("CityName", city);
            parameters.put("RegionName", area);
            // realeName is sent as RealName, card as CardNo, positive as CardPositivePic and
            // native_pic as CardNativePic.
            parameters.put("RealName", realeName);
            parameters.put("CardNo", card);
            parameters.put("CardPositivePic", positive);
            parameters.put("CardNativePic", native_pic);

        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.SubmitDeliveryDetail", parameters, callback);
    }

    /**
     * 获取收货地址列表
     */

    public void getDeliveryDetailList(int customerId, int pageIndex,int pageSize, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            // Paging values are ints.
            parameters.put("PageIndex", pageIndex);
            parameters.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetDeliveryDetailList", parameters, callback);
    }

    /**
     * 获取通知信息
     */
    public void getMessageCenter(String customerid, ResponseCallback callback){
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            // Only the customer id is sent, as a string.
            parameters.put("CustomerId", customerid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetMessageCenter", parameters, callback);
    }

    /**
     * 获取评论回复-消息列表
     */
    public void getCommentReplyList(String CustomerId,int pageIndex, int pageSize, ResponseCallback callback){
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            // The customer id is a string, and paging values are ints.
            parameters.put("CustomerId", CustomerId);
            parameters.put("PageIndex", pageIndex);
            parameters.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetCommentReplyList", parameters, callback);
    }
    //获取积分获取任务列表
    public void getPointNumTaskList(String CustomerId, ResponseCallback callback){
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            // Only the customer id is sent.
            parameters.put("CustomerId", CustomerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetPointNumTaskList", parameters, callback);
    }

    /**
     * 获取客户签到信息
     */
    public void getCustomerSignPointList(int customerId,ResponseCallback callback){
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            // Only the customer id is sent, as an int.
            parameters.put("CustomerId", customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetCustomerSignPointList", parameters, callback);
    }
    /**
     * 提交签到推送提示设置
     */
    public void submitSignPushTips(int customerId,int pushType,ResponseCallback callback){
        JSONObject parameters = new JSONObject();
        callback.start();
        try {
            parameters.put("CustomerId", customerId);
            // pushType is sent as an int under PushType.
            parameters.put("PushType", pushType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.SubmitSignPushTips", parameters, callback);
    }

    /**
     * Requests the hot-sale list in pages of 20. Only PageIndex comes from the caller.
     */
    public void getHotSaleProductList(int customerId, int pageIndex,
                                      ApiCallback callback) {
        //主页热卖
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("PageIndex", pageIndex);
            parameters.put("PageSize", 20);

        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetHotSaleProductList", parameters, callback);
    }

    /**
     * 获取订单状态
     * @param customerId 客户id
     * @param orderId    订单id
     * @param callback
     */
    public void getOrderStatusByOrderId(int customerId, int orderId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            // Both ids are ints in this request.
            parameters.put("OrderId", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetOrderStatusByOrderId", parameters, callback);
    }

    /**
     * 获取活动商品列表
     * PageIndex  第几页
     * PageSize   每页显示数量
     * promotionId :活动id
     * CustomerId : 客户id
     * @param callback
     */
    public void getPromotionItemList(String customerId, int pageIndex, int pageSize,
                                     String promotionId, String storeid, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("PageIndex", pageIndex);
            parameters.put("PageSize", pageSize);
            parameters.put("PromotionId", promotionId);
            // The storeid string is sent under StoreId, next to the string PromotionId.
            parameters.put("StoreId",storeid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetPromotionItemList", parameters, callback);
    }

    /**
     * 获取客户详细信息
     * @param customerId 客户id
     * @param callback
     */
    public void getCustomerDetailInfo(int customerId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            // Only the customer id is sent.
            parameters.put("CustomerId", customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetCustomerDetailInfo", parameters, callback);
    }

    /**
     * 获取全部团购活动列表
     */
    public void getAllGroupActivityList(String customerId, int pageIndex, int pageSize, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("PageIndex", pageIndex);
            // Paging values are ints, and the customer id is a string.
            parameters.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetAllGroupActivityList", parameters, callback);
    }

    /**
     * 我的团购活动列表
     */
    public void getCustomerGroupList(String customerId, String pageIndex, String pageSize, String groupStatus, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("PageIndex", pageIndex);
            parameters.put("PageSize", pageSize);
            // All four values are strings here, paging included, so they reach the server as JSON
            // strings.
            parameters.put("GroupStatus", groupStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetCustomerGroupList", parameters, callback);
    }

    /**
     * 获取分类列表
     */
    public void getItemCategoryList(String customerId, String storeId, String firstLevelId, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("StoreId", storeId);
            // The three ids are forwarded as strings.
            parameters.put("FirstLevelId", firstLevelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetItemCategoryList", parameters, callback);
    }

    /**
     * 获取品牌分类列表
     */
    public void getBrandClassList(String customerId, String pageIndex, String pageSize, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("PageIndex", pageIndex);
            // The paging values are strings in this request.
            parameters.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetBrandClassList", parameters, callback);
    }

    /**
     * 获取品牌列表
     * BrandClassId 选择分类id
     */
    public void getAllBrandList(String customerId, String brandClassId, ResponseCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            // Only the customer id and the class id are sent.
            parameters.put("BrandClassId", brandClassId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetAllBrandList", parameters, callback);
    }

    /**
     * 获取拼团活动详情
     */
    public void getCustomerGroupDetail(String customerId, String groupDetailId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            // The group detail id is a string.
            parameters.put("GroupDetailId", groupDetailId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetCustomerGroupDetail", parameters, callback);
    }

    /**
     * 获取拼团客户列表
     */
    public void getGroupCustomerList(String customerId, String groupDetailId, String pageIndex, String pageSize, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CustomerId", customerId);
            parameters.put("GroupDetailId", groupDetailId);
            parameters.put("PageIndex", pageIndex);
            // The paging values are strings here, as in the group list.
            parameters.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.GetGroupCustomerList", parameters, callback);
    }

    /**
     * 更新客户最新登录时间
     */
    public void updateCustomerLoginTime(String customerId, ApiCallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            // Only the customer id is sent.
            parameters.put("CustomerId", customerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.requester.post("http://service.example/easySupport", "EasySupport.UpdateCustomerLoginTime", parameters, callback);
    }

}

/*
 * Bridge object whose methods are called by page scripts. Calls that read arguments Base64-decode
 * and parse a JSON argument, and calls given a CompletionHandler answer through it with
 * Base64-encoded JSON holding respCode ("0000" for success, "0001" for failure), respInfo and, for
 * some calls, a params object. Picture choice and preview go through PicPicker and PicPreview.
 * Location and dialing are gated by UMSPermissionUtil with a listener that answers in either
 * branch, and scanning and closing are handed to the hosting activity. The cache calls pair up:
 * queryCache returns what saveCache stored under a key.
 */
package com.chinaums.webview.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.common.component.BottomSheet;
import com.chinaums.common.component.picture.PicPicker;
import com.chinaums.common.component.picture.PicPreview;
import com.chinaums.common.utils.UMSLocationUtil;
import com.chinaums.common.utils.UMSSharedPrefUtil;
import com.chinaums.common.utils.UMSStringUtil;
import com.chinaums.common.utils.permission.PermissionListener;
import com.chinaums.common.utils.permission.UMSPermissionUtil;
import com.chinaums.encrypt_utils.CommonUtil;
import com.chinaums.webview.UMSWebViewActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.Arrays;

import wendu.dsbridge.CompletionHandler;

/**
 * 通用功能接口
 */
public class CommonAPI {
    /**
     * Must be the hosting Activity: the picker, preview and dialer use it directly, and
     * closeWindow and scanQrCode cast it to UMSWebViewActivity.
     */
    private final Context context;

    public CommonAPI(Context context) {
        this.context = context;
    }

    /**
     * 关闭当前窗口
     *
     * @param object 传入的参数, 已进行base64编码
     */
    @JavascriptInterface
    public void closeWindow(Object object) {
        // A context that is not a UMSWebViewActivity throws ClassCastException here.
        UMSWebViewActivity activity = (UMSWebViewActivity) context;
        activity.finish();
    }

    /**
     * 选择图片
     *
     * @param object  传入的参数, 已进行base64编码
     * @param handler 异步回调
     */
    @JavascriptInterface
    public void chooseImage(Object object, CompletionHandler<String> handler) {
        // Decodes the Base64 argument into JSON text and parses it; the keys read below are
        // sizeType, count and sourceType.
        String paramsStr = new String(CommonUtil.base64Decode(object.toString()));
        JSONObject params = JSON.parseObject(paramsStr);
        boolean isComp = true;
        JSONArray sizeArray = params.getJSONArray("sizeType");
        // Compression is off only when sizeType is a non-empty array without "compressed". For
        // example, ["original"] gives false, while ["original","compressed"] or a missing key
        // gives true.
        if (sizeArray == null || sizeArray.size() < 1 || sizeArray.contains("compressed")) {
            // 如果数组为空或未传, 默认可压缩
            isComp = true;
        } else {
            isComp = false;
        }
        // 获取总数
        String total = params.getString("count");
        int maxNum = 0;
        // A missing or empty count means a single picture; any other text goes through parseInt,
        // so a non-numeric value throws NumberFormatException.
        if (TextUtils.isEmpty(total)) {
            maxNum = 1;
        } else {
            maxNum = Integer.parseInt(total);
        }
        /*
         * 获取来源类型 album：从相册选图; 其它：使用相机;
         */
        JSONArray sourceArray = params.getJSONArray("sourceType");
        // Only a one-element sourceType skips the sheet. Its value picks the album when it is
        // "album" and the camera for anything else, such as "camera"; a missing, empty or longer
        // array shows the sheet.
        if (sourceArray != null && sourceArray.size() == 1) {
            // 如果只有单个属性 直接调起不显示选择弹窗
            if ("album".equals(sourceArray.get(0))) {
                openPicPicker(PicPicker.Mode.ALBUM, isComp, maxNum, handler);
            } else {
                openPicPicker(PicPicker.Mode.CAMERA, isComp, maxNum, handler);
            }
        } else {
            // 显示选择窗
            BottomSheet bottomSheet = new BottomSheet(context,
                    Arrays.asList("从相册选择", "拍照"));
            // The lambda needs effectively final copies, because both locals were reassigned
            // above.
            final boolean finalIsComp = isComp;
            final int finalMaxNum = maxNum;
            bottomSheet.setOnItemClickListener(position -> {
                int selectMode = PicPicker.Mode.CAMERA;
                // Row 0 is the album entry and row 1 the camera, matching the order of the labels
                // given to the sheet.
                if (position == 0) {
                    selectMode = PicPicker.Mode.ALBUM;
                }
                openPicPicker(selectMode, finalIsComp, finalMaxNum, handler);
            });
            bottomSheet.show();
        }
    }

    private void openPicPicker(int selectMode, boolean isComp, int num,
                               CompletionHandler<String> handler) {
        // Starts the picker on the Activity context; its listener receives the chosen media and
        // answers the page.
        PicPicker.create((Activity) context).mode(selectMode).maxNum(num).isCompress(isComp)
                .listener(resultList -> {
                    JSONObject response = new JSONObject();
                    response.put("respCode", "0000");
                    response.put("respInfo", "success");
                    // 返回base64拼的数据
                    JSONObject params = new JSONObject();
                    JSONArray picsJSONArray = new JSONArray();
                    for (LocalMedia media : resultList) {
                        try {
                            // Each file is Base64 encoded and given a JPEG data URL prefix
                            // whatever its real format. A file that fails to encode is logged and
                            // left out, so pics may hold fewer entries than were picked.
                            String picStr = "data:image/jpeg;base64," +
                                    CommonUtil.base64EncodeFile(media.getPath());
                            picsJSONArray.add(picStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Success is reported even when pics ends up empty.
                    params.put("pics", picsJSONArray);
                    response.put("params", params);
                    //处理返回值
                    handler.complete(CommonUtil.base64Encode(response.toJSONString().getBytes()));
                }).start();
    }

    /**
     * 预览图片
     *
     * @param object 传入的参数, 已进行base64编码
     */
    @JavascriptInterface
    public void previewImage(Object object) {
        // Reads pics, an array of Base64 image strings, and count, which is used as the starting
        // index rather than a total; an empty count starts at 0.
        JSONObject params = JSON.parseObject(new String(CommonUtil.base64Decode(object.toString())));
        //显示位置
        String currentNum = params.getString("count");
        //图片数组
        JSONArray imagePathArray = params.getJSONArray("pics");
        // The array is serialized and parsed again to get a List of String for setData. pics must
        // be present, because toJSONString is called on it.
        PicPreview.create((Activity) context).setType(PicPreview.Type.BASE64_PIC)
                .setData(JSONObject.parseArray(imagePathArray.toJSONString(), String.class))
                .setPosition(UMSStringUtil.isEmpty(currentNum) ? 0 : Integer.parseInt(currentNum)).start();
    }

    /**
     * 查询当前所处地理位置
     *
     * @param object  传入的参数, 已进行base64编码
     * @param handler 异步回调
     */
    @JavascriptInterface
    public void queryLocation(Object object, CompletionHandler<String> handler) {
        // The granted path answers from inside the location callback, while the denied path
        // answers straight away with 0001.
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                UMSLocationUtil.getInstance().setCallback((latitude, longitude) -> {
                    JSONObject response = new JSONObject();
                    response.put("respCode", "0000");
                    response.put("respInfo", "success");

                    JSONObject params = new JSONObject();
                    // Coordinates are sent as strings; for example, 31.2 becomes "31.2".
                    params.put("latitude", latitude + "");
                    params.put("longitude", longitude + "");
                    response.put("params", params);
                    //处理返回值
                    handler.complete(CommonUtil.base64Encode(response.toJSONString().getBytes()));
                    // After answering with the first fix delivered to the callback,
                    // removeLocationUpdatesListener is called on the same singleton.
                    UMSLocationUtil.getInstance().removeLocationUpdatesListener();
                });
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                JSONObject responseJSON = new JSONObject();
                responseJSON.put("respCode", "0001");
                responseJSON.put("respInfo", "没有获取到定位权限！");
                handler.complete(CommonUtil.base64Encode(responseJSON.toJSONString().getBytes()));
            }
        };
        // Fine and coarse location are requested together through the one listener.
        UMSPermissionUtil.requestPermission(permissionListener, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 扫描二维码
     *
     * @param object  传入的参数, 已进行base64编码
     * @param handler 异步回调
     */
    @JavascriptInterface
    public void scanQrCode(Object object, CompletionHandler<String> handler) {
        UMSWebViewActivity activity = (UMSWebViewActivity) context;
        // The activity owns the result flow: it keeps the handler and answers it from
        // onActivityResult or on permission denial.
        activity.scan(handler);

    }

    /**
     * 拨打电话
     *
     * @param object  传递的参数
     * @param handler 异步回调
     */
    @JavascriptInterface
    public void callMobileNo(Object object, CompletionHandler<String> handler) {
        //call mobile dialing
        JSONObject params = JSON.parseObject(new String(CommonUtil.base64Decode(object.toString())));
        // mobileNo is appended after "tel:" unchanged.
        final String mobileNo = params.getString("mobileNo");
        // One response object is shared by both branches; only the branch chosen by the permission
        // result fills it and sends it.
        final JSONObject responseJson = new JSONObject();
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                Uri uri = Uri.parse("tel:" + mobileNo);
                // 打开拨号界面, 由用户确认后拨出
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                // ACTION_DIAL only opens the dialer with the number filled in, and success is
                // answered as soon as the dialer is launched, not after any call.
                context.startActivity(intent);
                responseJson.put("respCode", "0000");
                responseJson.put("respInfo", "success");
                //处理返回值
                handler.complete(CommonUtil.base64Encode(responseJson.toJSONString().getBytes()));
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                responseJson.put("respCode", "0001");
                responseJson.put("respInfo", "没有获取到电话权限！");
                //处理返回值
                handler.complete(CommonUtil.base64Encode(responseJson.toJSONString().getBytes()));
            }
        };

        // On denial the page gets 0001 and no dialer opens.
        UMSPermissionUtil.requestPermission(permissionListener, Manifest.permission.CALL_PHONE);
    }

    /**
     * 保存缓存数据
     *
     * @param object  传入的参数, 已进行base64编码
     * @param handler 异步回调
     */
    @JavascriptInterface
    public void saveCache(Object object, CompletionHandler<String> handler) {
        // Reads key and value from the decoded JSON; value is stored as a string under key.
        JSONObject params = JSON.parseObject(new String(CommonUtil.base64Decode(object.toString())));
        String key = params.getString("key");
        String value = params.getString("value");
        // A new UMSSharedPrefUtil is created for each call, and the reply is always 0000 whatever
        // the store does.
        new UMSSharedPrefUtil().putString(key, value);

        JSONObject response = new JSONObject();
        response.put("respCode", "0000");
        response.put("respInfo", "success");
        //处理返回值
        handler.complete(CommonUtil.base64Encode(response.toJSONString().getBytes()));
    }

    /**
     * 查询缓存数据
     *
     * @param object  传入的参数, 已进行base64编码
     * @param handler 异步回调
     */
    @JavascriptInterface
    public void queryCache(Object object, CompletionHandler<String> handler) {
        JSONObject params = JSON.parseObject(new String(CommonUtil.base64Decode(object.toString())));
        String key = params.getString("key");
        // Reads back what saveCache stored under the same key.
        String value = new UMSSharedPrefUtil().getString(key);

        JSONObject response = new JSONObject();
        response.put("respCode", "0000");
        response.put("respInfo", "success");
        // Unlike the other replies, this value sits at the top level of the response, not under
        // params.
        response.put("value", value);
        //处理返回值
        handler.complete(CommonUtil.base64Encode(response.toJSONString().getBytes()));
    }
}

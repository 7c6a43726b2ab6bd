/*
 * Holds the constants the network layer shares: the server base address, page file names, and the
 * endpoint paths that request classes name in @HttpInlet, grouped by area. The base request
 * classes pass SERVICE to @HttpServer, so each path here is used together with that server. A
 * separate WebSocket address is kept at the end.
 */
package com.tt.ttrider.conn;

public interface Conn {
    /**
     * A plain true flag; the parsers shown here read the reply's own success field rather than
     * this constant.
     */
    boolean SUCCESS = true;
    String PIC_URL = "";
    String TEST = "test";

    /**
     * 服务器地址
     */
    String SERVICE = "https://203.0.113.10:8080/PromissionPro/";
    /**
     * These three are page file names, not API paths.
     */
    String YINSIZHENGCE = "xieyi.html"; //隐私政策
    String FUWUXIEYI ="fuwuxieyi.html"; //服务协议
    String QIANBAO_FUWUXIEYI = "qianbaofuwuxieyi.html"; //客户钱包服务协议

    String GETRIDERVERSION = "version/getRiderVersion";     //检测更新

    /**
     * 服务相关
     */
    String FEEDBACK_INSERT = "feedback/insert";             //意见反馈
    String AGENCY_GETTEL = "agency/getTel";                 //获取机构电话
    
    /**
     * 配送员相关
     */
    String USER_REGISTER = "rider/register";                 //注册
    String LOGIN = "rider/login";                           //登录
    String SELECTBYBALANCE = "rider/getInfor";                          //获取用户信息(当前余额)
    String UPDATEINFOR = "rider/updateInfor";                         //修改用户信息（修改头像）
    /**
     * SELECTBYBALANCE and USER_SELECTUSER hold the same path, so both names reach the same
     * endpoint.
     */
    String USER_SELECTUSER = "rider/getInfor";              //获取基础信息
    String SELECTINFRACTION = "rider/selectInfraction";             //查询违章

    /**
     * 订单流水相关
     */
    String RIDERWATER = "riderWater/selectByRiderId";

    /**
     * 大件订单相关
     */
    String ORDER_SELECTORDER = "order/selectOrder";
    /**
     * Used by GetAgencyAddress, which is sent as a GET unlike most of the other requests here.
     */
    String GETADDRESS = "agency/getAddress";                //获取机构地址
    String SELECTRIDERORDER = "order/selectRiderOrder";             //配送员订单列表查询
    String UPDATERIDERORDER = "order/updateRiderOrder";               //配送员订单更新状态、填入坐标
    String SETCOMPLAIN = "order/setComplain";               //申诉
    String SELECTUSERORDERALL = "order/selectAllOrder";    //获取所有大件订单
    /**
     * Used by GetOrder, whose reply carries an integer obj.
     */
    String GETORDER = "order/getOrder";          //抢单
    String UPDATEORDERSTATUS = "order/updateOrderStatus";    //更新抢单状态
    String FILES_UPLOAD = "files/upload";                   //图片上传
    String RIDERCOMPLAIN = "orderComplain/riderComplain";   //配送员申诉

    /**
     * 小件订单相关
     */
    String RUNORDER_SELECTBYRIDERID = "runOrder/selectByRiderId";   //查询进行中订单
    /**
     * Used by GetRunOrderAll to load the paged order list that RunOrderAdapter shows.
     */
    String RUNORDER_SELECTALLORDER = "runOrder/selectAllOrder";     //查询所有订单
    String RUNORDER_SELECTBYID = "runOrder/selectById";             //订单详情
    String RUNORDER_GETORDER = "runOrder/getOrder";                 //接单
    String UPDATERUNORDERSTATUS4 = "runOrder/updateRunOrderStatus4";   //接单后确认到达
    String UPDATERUNORDERSTATUS5 = "runOrder/updateRunOrderStatus5";   //上传凭证
    String UPDATERUNORDERSTATUS6 = "runOrder/updateRunOrderStatus6";   //完成提醒客户



    /**
     * webscoket 地址
     */
    String URL_WEBSOCKET = "ws://192.168.1.113:8887";          //本地ss地址
}

/*
 * Lists every order state with a numeric code, a lowercase key, a full description and a shorter
 * display label, and turns a stored code into that label. Callers look a code up through
 * getNameByValue, which scans the constants and falls back to NONE when no code matches. The four
 * fields are plain mutable state on shared singleton constants, so a setter call changes what
 * every later caller in the same JVM sees for that constant.
 */
package com.ixbemex;

/**
 * Declaration order does not follow the numeric codes (NONE, with 100, sits before 18 and 10), so
 * ordinal() and compareTo say nothing about a status's code; compare getValue results instead.
 */
public enum OrderStatus {

	TRADE_SUBMIT_NOPAY(1, "trade_submit_nopay", "未支付", "未支付"), // 已下单未付款
	TRADE_TOSTORE_SUBMIT_NOPAY(28, "trade_tostore_submit_nopay", "门店自提未支付订单",
			"未支付"), // 门店自提下未付款订单
	TRADE_PAY(2, "trade_pay", "已支付", "待发货"), // 已支付
	TRADE_SELLER_SENDGOODS(3, "trade_seller_sendgoods", "卖家已发货", "已发货"), // //卖家已发货
	TRADE_BUYER_RECEIVEGOODS(4, "trade_buyer_receivegoods", "买家已收货", "已收货"), // //买家已收货确认收货
	TRADE_SUCCESS_FINISH(5, "trade_success_finish", "订单已完成", "已完成"), // 订单完成
	TRADE_CANCEL_BUYER_RETURNGOODS(6, "trade_cancel_buyer_returngoods", "买家退货发货", "退货中"), // //买家取消订单并选择退货，并已发货的订单
	TRADE_CANCEL_SELLER_RECEIVEGOODS(7, "trade_cancel_seller_receivegoods", "卖家已收货", "退货中"), // //买家退货，卖家已收货
	TRADE_CANCEL_SELLER_RETURNMONEY(8, "trade_cancel_seller_returnmoney", "卖家退款", "退款中"), // //卖家已退款
	TRADE_CANCEL_FINISH(9, "trade_cancel_finish", "交易取消成功", "已关闭"), // //交易关闭
	TRADE_ARRIVEPAY(15, "trade_arrive_pay", "货到付款等待发货", "待发货"), // //货到付款，等待发货
	TRADE_SALLER_RECEIVEGOODS(19, "trade_saller_receivegoods", "卖家确认自提订单已收货", "已收货"), // //卖家确认自提订单已收货
	TRADE_TOSTORE_ARRIVEPAY(20, "trade_tostore_arrive_pay", "门店自提货到付款订单", "待提货"), // 门店自提货到付款订单
	TRADE_TOSTORE_PAY(21, "trade_tostore_pay", "门店自提已支付订单", "待提货"), // 门店自提订单已支付
	TRADE_TOSTORE_OUTBOUND(22, "trade_tostore_outbound", "门店自提订单出库", "已出库"), // 门店自提订单出库
	TRADE_TODOOR_OUTBOUND(23, "trade_todoor_outbound", "送货上门订单出库", "已出库"), // 送货上门订单出库

	TRADE_BUYER_RECEIVE_RETURN_APPLY(37, "trade_buyer_receive_return_applye", "买家已收货退货申请", "退货申请中"), // 买家已收货退货申请
	TRADE_SUCCESS_FINISH_RETURN_APPLY(38, "trade_success_finish_return_applye", "订单成功退货申请", "退货申请中"), // 交易成功退货申请
	TRADE_BUYER_RECEIVE_RETURN_APPLY_SUCCESS(39, "trade_buyer_receive_return_applye_success", "卖家同意退货申请",
			"退货申请已审核"), // 卖家同意退货申请
	TRADE_BUYER_RECEIVE_RETURN_APPLY_FAILURE(40, "trade_buyer_receive_return_applye_failure", "卖家拒绝退货申请", "退货申请审核失败"), // 卖家拒绝退货申请
	TRADE_SELLER_DISPOSE_BUYER_SALES_RETURN(41, "trade seller dispose buyer sales return", "卖家处理买家退货", "已关闭"), // 卖家处理买家退货

	/**
	 * Fallback for getNameByValue when no constant carries the requested code; its 100 lies
	 * outside the 1 to 41 range the other constants use.
	 */
	NONE(100, "trade_nostatus", "未知状态", "未知"), // 未知状态
	TRADE_DELETE(18, "trade_delete", "买家已删除订单", "已删除"), //已删除


	TRADE_CANCEL_OUTTIME_FINISH(10, "trade_cancel_outtime_finish", "交易超时取消", "已关闭"), // //超时取消
	TRADE_CANCEL_NOPAY_BUYERCANCEL_FINISH(11, "trade_cancel_nopay_buyercancel_finish", "买家取消未支付订单", "已关闭"), // //买家取消未支付订单
	TRADE_CANCEL_NOPAY_SELLERCANCEL_FINISH(12, "trade_cancel_nopay_sellercancel_finish", "卖家取消未支付订单", "已关闭"), // //卖家取消未支付订
	TRADE_CANCEL_PAY_BUYERCANCEL_FINISH(13, "trade_cancel_pay_buyercancel_finish", "买家取消已支付订单", "已关闭"), // //买家取消已支付订单
	TRADE_CANCEL_PAY_SELLERCANCEL_FINISH(14, "trade_cancel_pay_sellercancel_finish", "卖家取消已支付订单", "已关闭"), // //卖家取消已支付订单

	TRADE_CANCEL_ARRIVEPAY_BUYYERCANCEL_FINISH(16, "trade_cancel_arrivepay_buyercancel_finish", "买家取消货到付款订单",
			"已关闭"), // /买家取消货到付款订单
	TRADE_CANCEL_ARRIVEPAY_SELLERCANCEL_FINISH(17, "trade_cancel_arrivepay_sellercancel_finish", "卖家取消货到付款订单",
			"已关闭"), // /卖家取消货到付款订单

	TRADE_TOSTORE_CANCEL_NOPAY_BUYERCANCEL_FINISH(24, "trade_tostore_cancel_nopay_buyercancel_finish",
			"买家取消门店自提未支付订单", "已关闭"), // 买家取消门店自提订单
	TRADE_TOSTORE_CANCEL_NOPAY_SELLERCANCEL_FINISH(25, "trade_tostore_cancel_nopay_sellercancel_finish",
			"卖家取消消门店自提未支付订单", "已关闭"), // 卖家取消消门店自提订单
	TRADE_TOSTORE_CANCEL_PAY_BUYERCANCEL_FINISH(26, "trade_tostore_cancel_pay_buyercancel_finish", "买家取消消门店自提已支付订单",
			"已关闭"), // 买家取消消门店自提订单已支付
	TRADE_TOSTORE_CANCEL_PAY_SELLERCANCEL_FINISH(27, "trade_tostore_cancel_pay_sellercancel_finish", "卖家取消消门店自提已支付订单",
			"已关闭"), // 卖家取消消门店自提订单已支付

	TRADE_TOSTORE_CANCEL_ARRIVEPAY_BUYYERCANCEL_FINISH(29, "trade_tostore_cancel_arrivepay_buyercancel_finish",
			"买家取消门店自提货到付款订单", "已关闭"), // /买家取消门店自提货到付款订单
	TRADE_TOSTORE_CANCEL_ARRIVEPAY_SELLERCANCEL_FINISH(30, "trade_tostore_cancel_arrivepay_sellercancel_finish",
			"卖家取消门店自提货到付款订单", "已关闭"), // /卖家取消门店自提货到付款订单


	TRADE_TOSTORE_CANCEL_NOPAY_OUTBOUND_BUYERCANCEL_FINISH(31, "trade_tostore_cancel_nopay_outbound_buyercancel_finish",
			"买家取消门店自提未支付已出库订单", "已关闭"), // 买家取消门店自提订单
	TRADE_TOSTORE_CANCEL_NOPAY_OUTBOUND_SELLERCANCEL_FINISH(32,
			"trade_tostore_nopay_cancel_outbound_sellercancel_finish","卖家取消消门店自提未支付已出库订单", "已关闭"), // 卖家取消消门店自提订单
	TRADE_TOSTORE_CANCEL_PAY_OUTBOUND_BUYERCANCEL_FINISH(33, "trade_tostore_pay_cancel_outbound_buyercancel_finish",
			"买家取消门店自提已支付已出库订单", "已关闭"), // 买家取消消门店自提订单已支付
	TRADE_TOSTORE_CANCEL_PAY_OUTBOUND_SELLERCANCEL_FINISH(34,
			"trade_tostore_pay_cancel_outbound_sellercancel_finish", "卖家取消消门店自提已支付已出库订单", "已关闭"), // 卖家取消消门店自提订单已支付
	TRADE_TOSTORE_NOPAY_OUTBOUND(35, "trade_tostore_nopay_outbound", "门店自提未支付订单出库", "已出库"), // 门店自提未支订单出库
	TRADE_TODOOR_NOPAY_OUTBOUND(36, "trade_todoor_nopay_outbound", "送货上门未支付订单出库", "已出库"); // 送货上门订单未支订单出库

	/**
	 * Numeric code; as declared, no two constants share one, so a lookup by code finds at most one
	 * constant.
	 */
	private int value;
	private String englishName;
	private String statusAllName;
	/**
	 * Short display label; many constants share one, such as the closed label on every
	 * cancel-finish state, so a label cannot be mapped back to a single status.
	 */
	private String statusName;

	private OrderStatus(int value, String englishName, String statusAllName, String statusName) {
		this.value = value;
		this.englishName = englishName;
		this.statusAllName = statusAllName;
		this.statusName = statusName;
	}
	
	public String getStatusName() {
		return statusName;
	}

	/**
	 * Replaces the label on the shared constant, so getNameByValue returns the new text for this
	 * code from then on.
	 */
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Changing the code also changes which constant getNameByValue matches; if two constants end
	 * up with one code, the one declared first wins the scan.
	 */
	public void setValue(int value) {
		this.value = value;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getStatusAllName() {
		return statusAllName;
	}

	public void setStatusAllName(String statusAllName) {
		this.statusAllName = statusAllName;
	}

	/**
	 * Walks values() in declaration order and returns the short label of the first constant whose
	 * code equals the argument; for example 2 gives TRADE_PAY's label and 15 gives
	 * TRADE_ARRIVEPAY's, and both are the same pending-shipment label.
	 */
	public static String getNameByValue(int value){
		for (OrderStatus type : OrderStatus.values()) {
            if (type.getValue() == value) {
                return type.getStatusName();
            }
        }
		// A code no constant carries, such as 0 or 99, falls through to NONE's label, so the
		// result is null only if a setter stored null.
		return NONE.getStatusName();
	}

}

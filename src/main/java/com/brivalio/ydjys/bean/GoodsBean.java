/*
 * Holds one goods item as string fields, plus an optional list of categories, and builds it from
 * JSON. Three static parsers read three JSON layouts. Order lists go through
 * OrderGoodsBeanListJson, which calls OrderGoodsBeanJson for each element. GoodsManageBeanListJson
 * reads management lists, and GoodsBeanJson reads a single detail object. Each parser copies a
 * field only when its key exists and is not JSON null, so missing keys keep the field defaults; a
 * JSONException makes the affected result null after printing the stack trace.
 */
package com.brivalio.ydjys.bean;

import android.support.annotation.Nullable;

import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same field is fed from different keys per layout, e.g. the id comes from goodsId, goodid or
 * goodsid depending on the parser.
 */
public class GoodsBean {
	private String id;
	
	private String name;
	private String price;
	private String BWCode;   //条形码
	private String productCode;        //厂商唯一码
	private String manufacturer;       //生产厂商
	private String functional;       //功效
	
	boolean isSelection;//是否被选中
	private String stock;                //库存
	/**
	 * Starts as "1" and keeps that value whenever the parsed JSON has no goods_status entry.
	 */
	private String status="1";                  //状态
	private String platformGoodsCode;                    //平台编码
	private String shoppingCount;                    //加入商品数量
	
	/**
	 * Among the parsers here, only GoodsBeanJson fills this; the other two leave it null.
	 */
	private List<GoodsClass> goodsClass;
	
	/**
	 * One category entry; the parsers here set only id and name, leaving personGoodsClass and
	 * subClassList null and level at 1.
	 */
	public static class GoodsClass{
		public GoodsClass personGoodsClass;
		public String name;//个性化分类名称
		public List<GoodsClass> subClassList;
		public String id;
		public int level=1;
		public boolean isSelection;
		
		/**
		 * Parses a JSON array of categories, reading classifictionId and classificationName from
		 * each object; input that TextUtils.notEmpty rejects returns null, while "[]" returns an
		 * empty list.
		 */
		public static List<GoodsClass> GoodsClassListJson(String json){
			List<GoodsClass> list=null;
			if(TextUtils.notEmpty(json)){
				try {
					JSONArray ja = new JSONArray(json);
					list=new ArrayList<GoodsClass>();
					for(int i=0;i<ja.length();i++){
						JSONObject jo = ja.getJSONObject(i);
						GoodsClass gc=new GoodsClass();
						if(!jo.isNull("classifictionId")){
							gc.id=jo.getString("classifictionId");
						}
						if(!jo.isNull("classificationName")){
							gc.name=jo.getString("classificationName");
						}
						list.add(gc);
					}
				} catch (JSONException e) {
					// One element that is not an object drops the whole list, not just that entry.
					list=null;
					e.printStackTrace();
				}
			}
			return list;
		}
	}
	
	private String keyword;                   //搜索关键字
	
	private String salesVolume;                 //产品销量
	/**
	 * Single picture URL set by the order and management parsers, whereas photos is filled only by
	 * GoodsBeanJson.
	 */
	private String photo;         //商品图片地址
	private List<String> photos;
	/**
	 * Android drawable resource id used as a fallback image; no parser here overwrites it.
	 */
	private int defaultPhoto=R.drawable.defaultp;  //默认商品图片
	
	private String productId;//库存列表 商品关联id
	
	private String standard;       //规格
	private String hot;                     //产品热度
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<String> getPhotos() {
		return photos;
	}
	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSalesVolume() {
		return salesVolume;
	}
	public void setSalesVolume(String salesVolume) {
		this.salesVolume = salesVolume;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getShoppingCount() {
		return shoppingCount;
	}
	public void setShoppingCount(String shoppingCount) {
		this.shoppingCount = shoppingCount;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public int getDefaultPhoto() {
		return defaultPhoto;
	}
	public void setDefaultPhoto(int defaultPhoto) {
		this.defaultPhoto = defaultPhoto;
	}
	public String getManufacturer() {
		return manufacturer;
	}
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	public String getStandard() {
		return standard;
	}
	public void setStandard(String standard) {
		this.standard = standard;
	}
	
	public List<GoodsClass> getGoodsClass() {
		return goodsClass;
	}
	public void setGoodsClass(List<GoodsClass> goodsClass) {
		this.goodsClass = goodsClass;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getFunctional() {
		return functional;
	}
	public void setFunctional(String functional) {
		this.functional = functional;
	}
	public String getPlatformGoodsCode() {
		return platformGoodsCode;
	}
	public void setPlatformGoodsCode(String platformGoodsCode) {
		this.platformGoodsCode = platformGoodsCode;
	}
	public String getBWCode() {
		return BWCode;
	}
	public void setBWCode(String bWCode) {
		BWCode = bWCode;
	}
	public String getHot() {
		return hot;
	}
	public void setHot(String hot) {
		this.hot = hot;
	}

	public boolean isSelection() {
		return isSelection;
	}
	public void setSelection(boolean isSelection) {
		this.isSelection = isSelection;
	}
	
	/**
	 * Parses an order goods array, delegating each element to OrderGoodsBeanJson; returns null for
	 * input that TextUtils.notEmpty rejects or for an unparsable array.
	 */
	@Nullable
	public static List<GoodsBean> OrderGoodsBeanListJson(String json){
		List<GoodsBean> list=null;
		if(TextUtils.notEmpty(json)){
			try {
				JSONArray ja=new JSONArray(json);
				list=new ArrayList<GoodsBean>();
				for(int i=0;i<ja.length();i++){
					JSONObject jo = ja.getJSONObject(i);
					// OrderGoodsBeanJson catches its own errors and returns null, so a bad field
					// skips only that item; e.g. three elements with one failing yield a list of
					// two.
					GoodsBean gb = OrderGoodsBeanJson(jo);
					if(gb!=null){
						list.add(gb);
					}
				}
			} catch (JSONException e) {
				// Reached when the array text is malformed or an element is not an object; any
				// items already collected are discarded.
				e.printStackTrace();
				list=null;
			}
			
		}
		
		return list;
	}
	/**
	 * Maps order keys goodsId, price, goodsAmount, goodsPic, manufacturing_enterprise,
	 * goods_standard, goodsName and goods_status onto a new bean; null input or any JSONException
	 * returns null.
	 */
	public static  GoodsBean OrderGoodsBeanJson(JSONObject jo){
		GoodsBean bean=null;
		if(jo==null){
			return null;
		}
		try {
			bean = new GoodsBean();
			if(!jo.isNull("goodsId")){
				bean.setId(jo.getString("goodsId"));
			}
			if(!jo.isNull("price")){
				// Android's org.json coerces non-string values here, so a numeric price 12.5 is
				// stored as the string "12.5".
				bean.setPrice(jo.getString("price"));
			}
			if(!jo.isNull("goodsAmount")){
				bean.setShoppingCount(jo.getString("goodsAmount"));
			}
			
			if(!jo.isNull("goodsPic")){
				bean.setPhoto(jo.getString("goodsPic"));
			}
			if(!jo.isNull("manufacturing_enterprise")){
				bean.setManufacturer(jo.getString("manufacturing_enterprise"));
			}
			if(!jo.isNull("goods_standard")){
				bean.setStandard(jo.getString("goods_standard"));
			}
			if(!jo.isNull("goodsName")){
				bean.setName(jo.getString("goodsName"));
			}
			
			if (!jo.isNull("goods_status")) {
				bean.setStatus(jo.getString("goods_status"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bean=null;
		}
		
		return bean;
	}
	
	/**
	 * Parses a management goods array with its own key names (goodid, goods_name, saleMount,
	 * picture). The fields are read inline rather than through a per-item parser, so a single
	 * JSONException on any element nulls the entire list.
	 */
	public static List<GoodsBean> GoodsManageBeanListJson(String json){
		List<GoodsBean> list=null;
		if(TextUtils.notEmpty(json)){
			try {
				JSONArray ja=new JSONArray(json);
				list=new ArrayList<GoodsBean>();
				for(int i=0;i<ja.length();i++){
					JSONObject jo = ja.getJSONObject(i);
					GoodsBean gb=new GoodsBean();
					if(!jo.isNull("goodid")){
						gb.setId(jo.getString("goodid"));
					}
					if(!jo.isNull("goods_name")){
						gb.setName(jo.getString("goods_name"));
					}
					if(!jo.isNull("price")){
						gb.setPrice(jo.getString("price"));
					}
					if(!jo.isNull("stock")){
						gb.setStock(jo.getString("stock"));
					}
					if(!jo.isNull("saleMount")){
						gb.setSalesVolume(jo.getString("saleMount"));
					}
					if(!jo.isNull("picture")){
						gb.setPhoto(jo.getString("picture"));
					}
					if(!jo.isNull("goods_standard")){
						gb.setStandard(jo.getString("goods_standard"));
					}
					if(!jo.isNull("goods_status")){
						gb.setStatus(jo.getString("goods_status"));
					}
					if(gb!=null){
						list.add(gb);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				list=null;
			}
			
		}
		return list;
	}
	
	/**
	 * Parses one goods detail object, including a picture array and a category array; null input
	 * or any JSONException anywhere returns null rather than a partly filled bean.
	 */
	public static  GoodsBean GoodsBeanJson(JSONObject jo){
		GoodsBean bean=null;
		if(jo==null){
			return null;
		}
		try {
			bean = new GoodsBean();
			if(!jo.isNull("goodsid")){
				bean.setId(jo.getString("goodsid"));
			}
			if(!jo.isNull("price")){
				bean.setPrice(jo.getString("price"));
			}
			
			if(!jo.isNull("saleMount")){
				bean.setSalesVolume(jo.getString("saleMount"));
			}
			if(!jo.isNull("pictures")){
				// Each picture element is read by position into photos; an empty array gives an
				// empty list instead of leaving photos null.
				JSONArray ja = jo.getJSONArray("pictures");
				List<String> ps=new ArrayList<String>();
				for(int i=0;i<ja.length();i++){
					ps.add(ja.getString(i));
				}
				bean.setPhotos(ps);
			}
			if(!jo.isNull("platform_goods_code")){
				bean.setPlatformGoodsCode(jo.getString("platform_goods_code"));
			}
			if(!jo.isNull("product_id")){
				bean.setProductId(jo.getString("product_id"));
			}
			if(!jo.isNull("stock")){
				bean.setStock(jo.getString("stock"));
			}
			if(!jo.isNull("androidclassification")){
				JSONArray ja = jo.getJSONArray("androidclassification");
				List<GoodsClass> goodsClassLit=new ArrayList<GoodsClass>();
				for(int i=0;i<ja.length();i++){
					JSONObject jogc = ja.getJSONObject(i);
					// Categories lacking either key are skipped; e.g.
					// [{"classificationid":"3","classification_name":"A"},{"classificationid":"4"}]
					// yields one GoodsClass with id "3".
					if(jogc.isNull("classificationid")||jogc.isNull("classification_name")){
						continue;
					}else{
						GoodsClass gc=new GoodsClass();
						gc.name=jogc.getString("classification_name");
						gc.id=jogc.getString("classificationid");
						goodsClassLit.add(gc);
					}
				}
				// Assigned even when every entry was skipped, so the bean then holds an empty list
				// rather than null.
				bean.setGoodsClass(goodsClassLit);
			}
			if(!jo.isNull("m_product_code")){
				bean.setProductCode(jo.getString("m_product_code"));
			}
			if(!jo.isNull("p_bw_code")){
				bean.setBWCode(jo.getString("p_bw_code"));
			}
			if(!jo.isNull("goods_standard")){
				bean.setStandard(jo.getString("goods_standard"));
			}
			
			if (!jo.isNull("goods_status")) {
				bean.setStatus(jo.getString("goods_status"));
			}
			if(!jo.isNull("goodsName")){
				bean.setName(jo.getString("goodsName"));
			}
			
			if(!jo.isNull("search_keyword")){
				bean.setKeyword(jo.getString("search_keyword"));
			}
			if(!jo.isNull("functional")){
				bean.setFunctional(jo.getString("functional"));
			}
			// The saleHeat value is stored in hot as received, without conversion.
			if(!jo.isNull("saleHeat")){
				bean.setHot(jo.getString("saleHeat"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			bean=null;
		}
		
		return bean;
	}

}

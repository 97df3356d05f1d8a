/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Retrofit generates an implementation
 * in which each method builds a request to the named path, relative to the base URL of the
 * Retrofit instance that created it. Every argument is sent as a URL query parameter, even on
 * POST, so no request body is built. Each method returns an unexecuted Call, which the caller runs
 * with execute or enqueue. The response is turned into the declared type by the converter
 * registered on that Retrofit instance.
 */
package com.privomex.sujataro.webservices;

import com.privomex.sujataro.model.CategoryHomeModel;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.UserServerNode;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ServiceCalls {

    /**
     * The banner and category calls take no parameters and share the CategoryHomeModel shape.
     */
    @GET("GetFirstBanner")
    Call<List<CategoryHomeModel>> getTopBanners();

    @GET("GetAllCategory")
    Call<List<CategoryHomeModel>> getCategories();

    /**
     * catid is sent as ?catid=value; Retrofit leaves out a query parameter whose argument is null.
     */
    @GET("GetProductsAllByCatidDateCheck")
    Call<List<Product>> getProductByCategory(@Query("catid") String catid);

    /**
     * Returns a list even for a single proid, so the caller picks the element it needs and handles
     * an empty list.
     */
    @GET("GetProductsAllByProid")
    Call<List<Product>> getProductDetails(@Query("proid") String proid);

    /**
     * mobile and password travel in the query string; the reply is parsed into UserServerNode, the
     * type that SharedPrefs.setObjectData stores.
     */
    @POST("LoginUser")
    Call<UserServerNode> loginUser(@Query("mobile") String mobile,
                                   @Query("password") String password);

    /**
     * The reply is returned as a raw String, so the caller reads success or failure from its text.
     */
    @POST("registerUser")
    Call<String> userRegisteration(@Query("mobile") String mobile,
                                   @Query("name") String name,
                                   @Query("email") String email,
                                   @Query("address") String address,
                                   @Query("password") String password,
                                   @Query("city") String city,
                                   @Query("pincode") String pincode);


    /**
     * Sends the whole cart line as fifteen separate strings; numbers such as quantity and totalamt
     * must be formatted by the caller, for example 2 as "2".
     */
    @POST("SetCart")
    Call<String> addProductToCart(@Query("prodesc") String prodesc,
                                  @Query("proimage") String proimage,
                                  @Query("catid") String catid,
                                  @Query("subcatid") String subcatid,
                                  @Query("title") String title,
                                  @Query("proprice") String proprice,
                                  @Query("prodiscount") String prodiscount,
                                  @Query("productcode") String productcode,
                                  @Query("proid") String proid,
                                  @Query("userid") String userid,
                                  @Query("mobile") String mobile,
                                  @Query("quantity") String quantity,
                                  @Query("unitname") String unitname,
                                  @Query("totalamt") String totalamt,
                                  @Query("affiliatedid") String affiliatedid);

    /**
     * A cart line is identified by userid, mobile, unitname and proid together.
     */
    @POST("DeleteCart")
    Call<String> deleteProduct(@Query("userid") String userid,
                                  @Query("mobile") String mobile,
                                  @Query("unitname") String unitname,
                                  @Query("proid") String proid);

    /**
     * The cart comes back as Product objects, the same type the catalog listing calls use.
     */
    @GET("GetCart")
    Call<List<Product>> getProductsFromCart(@Query("userid") String userid,
                                               @Query("mobile") String mobile);

    /**
     * Takes the same fields as placeOrderOnline except paytype, and posts to a different path.
     */
    @POST("PlaceOrder")
    Call<String> placeOrder(@Query("name") String name,
                            @Query("email") String email,
                            @Query("mobile") String mobile,
                            @Query("pincode") String pincode,
                            @Query("city") String city,
                            @Query("address") String address,
                            @Query("userid") String userid,
                            @Query("amountpaid") String amountpaid,
                            @Query("state") String state
                            );

    /**
     * paytype is the only extra field, and it is sent as free text.
     */
    @POST("PlaceOrderOnline")
    Call<String> placeOrderOnline(@Query("name") String name,
                            @Query("email") String email,
                            @Query("mobile") String mobile,
                            @Query("pincode") String pincode,
                            @Query("city") String city,
                            @Query("address") String address,
                            @Query("userid") String userid,
                            @Query("amountpaid") String amountpaid,
                            @Query("state") String state,
                            @Query("paytype") String paytype
    );

    /**
     * Declared as POST although it passes only a userid in the query string.
     */
    @POST("OrderHistory")
    Call<List<PlaceOrder>> getOrderHistory(@Query("userid") String userid);

    /**
     * Order lines come back as Product objects, looked up by orderid alone.
     */
    @POST("OrderDetails")
    Call<List<Product>> getOrderDetail(@Query("orderid") String orderid);

    /**
     * Returns PlaceOrder records like getOrderHistory, narrowed by a status string.
     */
    @POST("ReferredOrders")
    Call<List<PlaceOrder>> getOrderHistoryRef(@Query("userid") String userid,
                                              @Query("status") String status);

    /**
     * This call and the ones after it return the server's reply as a plain String.
     */
    @POST("Assign_Project")
    Call<String> alotProject(@Query("proid") String proid,
                             @Query("userid") String userid);

    @POST("Change_Bidder_Password")
    Call<String> updateBidderPassword(@Query("mobile") String mobile,
                                      @Query("password") String password);

    @POST("Change_Buyer_Password")
    Call<String> updateBuyerPassword(@Query("mobile") String mobile,
                                     @Query("password") String password);

    /**
     * The new password and oldpassword both go into the query string alongside userid.
     */
    @POST("ChangePassword")
    Call<String> changePassword(@Query("userid") String userid,
                                @Query("password") String password,
                                @Query("oldpassword") String oldpassword);

    /**
     * Sends only userid, email, name, city and address, so the other profile fields are not part
     * of this request.
     */
    @POST("UpdateProfile")
    Call<String> changeProfile(@Query("userid") String userid,
                               @Query("email") String email,
                               @Query("name") String name,
                               @Query("city") String city,
                               @Query("address") String address);

    @POST("Change_Status")
    Call<String> closeProject(@Query("proid") String proid);

    /**
     * Query names are case-sensitive: BidId and ProId are sent exactly as written, unlike the
     * lower-case names elsewhere.
     */
    @POST("Remove_Bid")
    Call<String> removeBid(@Query("BidId") String bidId);

    @POST("Remove_Project")
    Call<String> removeProject(@Query("ProId") String proId);

    /**
     * customerid and userid are separate parameters, so the caller must supply both.
     */
    @POST("Add_Rating")
    Call<String> giveRating(@Query("userid") String userid,
                            @Query("rating") String rating,
                            @Query("review") String review,
                            @Query("customerid") String customerid,
                            @Query("proid") String proid);

    /**
     * Every field, including courseid, is a String sent as a query parameter.
     */
    @POST("Insert_Query")
    Call<String> postEnquiry(@Query("msgtext") String msgtext,
                             @Query("typ") String typ,
                             @Query("studentnam") String studentnam,
                             @Query("studentmob") String studentmob,
                             @Query("courseid") String courseid);

    /**
     * Each favourite call pairs a target id with the userid marking it.
     */
    @POST("Insert_favbid")
    Call<String> markFavouriteBid(@Query("bidid") String bidid,
                                  @Query("userid") String userid);

    @POST("Insert_favproject")
    Call<String> markFavouriteProject(@Query("proid") String proid,
                                      @Query("userid") String userid);
}

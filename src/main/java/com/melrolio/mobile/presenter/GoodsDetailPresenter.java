/*
 * Drives a product detail screen: it requests goods info, gallery images, detail, comments, specs,
 * share data and cart count through apiService, and pushes each result to the GoodsDetailView.
 * loadGoodsInfo starts the chain and fires the gallery, detail and comment requests only after a
 * successful info response. Spec state is shared across calls: applySpec stores the product list
 * and spec groups, and later spec taps flow through setSpecSelected, updateSpecSelection and
 * updateSelectedSpecText, which read the registered SpecTagAdapters and recompute which spec
 * values have no stock. Cart, purchase and favorite actions post requests and report back through
 * toasts and view callbacks.
 */
package com.melrolio.mobile.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melrolio.mobile.adapter.SpecTagAdapter;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.base.callback.ResultCallback;
import com.melrolio.mobile.base.mvp.AuthHelper;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.model.GoodsDetail;
import com.melrolio.mobile.model.ImageGallery;
import com.melrolio.mobile.model.NewCommentInfo;
import com.melrolio.mobile.model.Product;
import com.melrolio.mobile.model.SpecGroup;
import com.melrolio.mobile.model.SpecValue;
import com.melrolio.mobile.network.modle.GoodsInfo;
import com.melrolio.mobile.network.modle.GoodsSpec;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.utils.ImageLoader;
import com.melrolio.mobile.utils.LogUtils;
import com.melrolio.mobile.utils.SessionManager;
import com.melrolio.mobile.utils.ShareUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GoodsDetailPresenter extends BasePresenter<GoodsDetailPresenter.GoodsDetailView> {

    /**
     * Screen contract for the presenter; showLoading, hideLoading and showToast, used throughout,
     * are not declared here and come through AuthHelper.
     */
    public interface GoodsDetailView extends AuthHelper {
        void showGoodsDetail(GoodsDetail goodsDetail);

        void showSpecGroup(SpecGroup specGroup);

        void showGoodsInfo(GoodsInfo goodsInfo);

        void showSelectedSpec(String selectedSpecText);

        void onAuthResult(String url, String imgUrl, String title, String desc);

        void showDefaultImage(String defaultimg, boolean singleSpec);

        void showGalleryImages(List<ImageGallery.DataBean> galleryImages);

        void showComments(List<NewCommentInfo.DataBean.ResultBean> resultBeen, String number);

        void showPriceRange(double[] price);

        void showCartCount(int cartCount);

        void showAddSuccess();

        void setShareTransaction(String transaction);

        void onPurchaseAdded();

        void onFavoriteSuccess();
    }

    /**
     * Set from the spec response and false until one is applied, so getSelectedProduct returns
     * null before specs load.
     */
    private boolean hasSpec = false;
    /**
     * True when every spec group offers at most one value; the first product then stands for the
     * whole selection.
     */
    private boolean singleSpec = false;
    /**
     * Product list from the last applied spec response; null until then, which getProductId
     * checks.
     */
    private List<Product> products;
    private List<SpecGroup> specGroups;
    /**
     * -1 marks that no product id is known yet, matching the -1 that buyNow treats as nothing to
     * buy.
     */
    private int productId = -1;
    private int buyCount = 1;// 默认购买1个商品
    private int collectGoodsId;
    private int stock = 0;//库存
    /**
     * Held only for callers; collectGoods takes its flag as a parameter rather than reading this
     * field.
     */
    private int collectState;
    private String priceText = "";
    private String selectedSpecText = "";
    /**
     * Adapters in registration order; getSelectedSpecValueIds and getUnselectedSpecGroup both
     * index this list by position.
     */
    private List<SpecTagAdapter> specItemAdapters;
    /**
     * Ids of spec values that no stocked product carries, filled by collectDisabledSpecValueIds
     * when specs load and given to every group; it is only ever added to.
     */
    private Set<Integer> disabledSpecValueIds = new HashSet<>();
    private boolean specLoaded = false;


    public GoodsDetailPresenter(GoodsDetailView view) {
        attachView(view);
    }

    public void setCollectState(int collectState) {
        this.collectState = collectState;
    }

    /**
     * A flag of 1 sends a favorite request and any other value an unfavorite; the server message
     * is toasted either way, and onFavoriteSuccess fires only when the response reports success.
     */
    public void collectGoods(final int flag, int id) {
        view.showLoading("收藏商品...");

        Observable<Response> responseObservable = flag == 1 ?
                apiService.favoriteGoods(id) : apiService.unfavoriteGoods(id);

        ResponseCallback<Response> callback = new ResponseCallback<Response>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(int errorCode, String msg) {
                view.hideLoading();
                view.showToast(msg);
            }

            @Override
            public void onNext(Response response) {
                view.showToast(response.getMessage());
                if (response.isSuccess()) {
                    view.onFavoriteSuccess();
                }
            }
        };
        execute(responseObservable, new ApiSubscriber(callback));
    }

    /**
     * Adds num units of the chosen product through addProductToCart; a result of 1 calls
     * onPurchaseAdded, otherwise the server's error reason is toasted.
     */
    public void buyNow(int goodsId, int productId, int num) {

        // A productId of -1 means no request is made and no loading is shown.
        if (productId != -1) {

            view.showLoading("正在添加购买...");
            ResponseCallback<Response> callback = new ResponseCallback<Response>() {
                @Override
                public void onCompleted() {
                    view.hideLoading();
                }

                @Override
                public void onError(int errorCode, String msg) {
                    view.showToast(msg);
                    view.hideLoading();
                }

                @Override
                public void onNext(Response response) {

                    if (response.getResult() == 1) {
                        view.onPurchaseAdded();
                    } else {
                        view.showToast(response.getErrReason());
                    }

                }
            };

            Observable<Response> responseObservable = apiService.addProductToCart(goodsId, productId, num);
            execute(responseObservable, new ApiSubscriber(callback));
        }
    }

    /**
     * Creates the list on first use; adapters accumulate in call order and nothing here removes
     * them.
     */
    public void addSpecItemAdapter(@NonNull SpecTagAdapter specTagAdapter) {
        if (specItemAdapters == null) {
            specItemAdapters = new ArrayList<>();
        }
        specItemAdapters.add(specTagAdapter);
    }

    /**
     * Recomputes disabled spec values after a tap. The filter sits after observeOn, so
     * updateDisabledSpecs runs on the main thread, and it always passes the value on; onCompleted
     * then refreshes each adapter so it redraws with the new disabled values. specItemAdapters is
     * iterated directly, so at least one adapter must have been registered.
     */
    public void updateSpecSelection(SpecValue specValue) {
        Observable.just(specValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<SpecValue, Boolean>() {
                    @Override
                    public Boolean call(SpecValue specValue) {
                        updateDisabledSpecs(specValue);
                        return true;
                    }
                })
                .subscribe(new Subscriber<SpecValue>() {
                    @Override
                    public void onCompleted() {
                        for (SpecTagAdapter adapter : specItemAdapters) {
                            adapter.refresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SpecValue specValue) {
                    }
                });
    }

    /**
     * Finds the first group whose value list holds specValue and sets it as that group's current
     * choice, or clears the choice when isSelected is false; a value in no group changes nothing.
     * specGroups is only set by applySpec, so specs must have loaded first.
     */
    public void setSpecSelected(SpecValue specValue, boolean isSelected) {
        for (SpecGroup group : specGroups) {
            if (group.getValueList().contains(specValue)) {
                SpecValue value = isSelected ? specValue : null;
                group.setCurrentSelectValue(value);
                break;
            }
        }
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    /**
     * When not logged in, the item is stored in SessionManager under the goods id as a string and
     * the cart badge is read from there without a request. When logged in, addCartItem is called
     * and a result of 1 triggers loadCartCount to refresh the badge from the server. A goodsId of
     * -1 does nothing.
     */
    public void addToCartOrLocal(boolean isLogin, int goodsId, final int buyCount) {
        if (goodsId != -1) {
            view.showLoading("添加.....");

            if (!isLogin) {
                SessionManager manager = SessionManager.getInstance();
                manager.putCartItem("" + goodsId, buyCount);

                view.showCartCount(manager.getCartCount());
                view.hideLoading();
                view.showAddSuccess();
            } else {
                ResponseCallback<Response> responseResponseCallback = new ResponseCallback<Response>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        view.showToast("添加失败");
                    }

                    @Override
                    public void onNext(Response response) {
                        if (response.getResult() == 1) {
                            loadCartCount();
                            view.showAddSuccess();
                        } else {
                            view.showToast(response.getMessage());
                        }
                    }
                };

                Observable<Response> responseObservable = apiService.addCartItem("" + goodsId, "" + buyCount);
                execute(responseObservable, new ApiSubscriber(responseResponseCallback));
            }
        }

    }

    /**
     * An empty thumbnail URL stops the share with a toast. Otherwise the thumbnail is fetched as a
     * bitmap, ShareUtils builds and sends the web page share, and the transaction string it
     * returns is handed to the view. The view is cast to Activity for the image load, so this
     * needs a view that is an Activity.
     */
    public void shareToWeChat(final boolean isTimeLine,
                              final String thumbUrl,
                              final IWXAPI iwxapi,
                              final String url,
                              final String title,
                              final String desc) {

        if (TextUtils.isEmpty(thumbUrl)) {
            view.showToast("分享图片地址未获取");
        } else {
            view.showLoading("加载图片.....");
            ImageLoader.getInstance()
                    .loadBitmap((Activity) view, thumbUrl, 100, new ImageLoader.BitmapCallback() {
                        @Override
                        public void onFailure() {
                            view.showToast("分享图片加载失败");
                            view.hideLoading();
                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            view.hideLoading();
                            String transaction = ShareUtils.shareWebpage(iwxapi, url, bitmap, title, desc, isTimeLine);
                            view.setShareTransaction(transaction);
                        }
                    });
        }

    }

    public void setCollectGoodsId(int collectGoodsId) {
        this.collectGoodsId = collectGoodsId;
    }

    /**
     * Only a result of 1 stores stock from enable_store and starts the gallery, detail and comment
     * loads with the same goodsId; specs are loaded separately through loadGoodsSpec.
     */
    public void loadGoodsInfo(final String goodsId) {
        view.showLoading("正在获取商品信息.....");

        Observable<Response<GoodsInfo>> goodsInfoCall = apiService.getGoodsInfo(goodsId);
        ResponseCallback<Response<GoodsInfo>> callback = new ResponseCallback<Response<GoodsInfo>>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(int errorCode, String msg) {
                view.showToast(msg);
            }

            @Override
            public void onNext(Response<GoodsInfo> response) {

                if (response.getResult() == 1) {
                    stock = response.getData().getEnable_store();
                    view.showGoodsInfo(response.getData());
                    loadGalleryImages(goodsId);
                    loadGoodsDetail(goodsId);
                    loadComments(goodsId);

                } else {
                    view.showToast("获取商品信息失败");
                }

            }
        };

        execute(goodsInfoCall, new ApiSubscriber(callback));
    }

    public int getCollectState() {
        return collectState;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getCollectGoodsId() {
        return collectGoodsId;
    }

    /**
     * Unlike the other loads, this one shows no loading indicator and only logs errors.
     */
    public void loadGoodsSpec(int goodsId) {
        Observable<Response<GoodsSpec>> specObservable = apiService.getGoodsSpec(goodsId);
        ResponseCallback<Response<GoodsSpec>> callback = new ResponseCallback<Response<GoodsSpec>>() {
            @Override
            public void onCompleted() {
                // Marks that the spec request has ended; isSpecLoaded reports this flag, which
                // add to cart, buy now and the spec sheet wait for.
                specLoaded = true;
            }

            @Override
            public void onError(int errorCode, String msg) {
                LogUtils.error(msg);
            }

            @Override
            public void onNext(Response<GoodsSpec> response) {
                if (!response.isSuccess()) {
                    view.showToast(response.getErrReason());
                } else {
                    // Specs are applied first so singleSpec is current when it is passed on.
                    applySpec(response.getData());
                    view.showDefaultImage(response.getData().getDefaultimg(), singleSpec);
                }
            }
        };

        execute(specObservable, new ApiSubscriber(callback));
    }

    /**
     * The second and third arguments are fixed; the total count is turned into a String for the
     * view, and loading is hidden on both completion and error.
     */
    public void loadComments(String goodsId) {

        Observable<Response<NewCommentInfo.DataBean>> commentInfoCall = apiService.getCommentList(goodsId, "0", "1");
        ResponseCallback<Response<NewCommentInfo.DataBean>> callback =
                new ResponseCallback<Response<NewCommentInfo.DataBean>>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(Response<NewCommentInfo.DataBean> response) {

                        if (response.getResult() == 1) {
                            view.showComments(
                                    response.getData().getResult(),
                                    response.getData().getTotalCount() + "");
                        }
                    }
                };

        execute(commentInfoCall, new ApiSubscriber(callback));
    }

    public int getStock() {
        return stock;
    }

    /**
     * Gallery errors and completion are ignored; images reach the view only when the response
     * reports success.
     */
    public void loadGalleryImages(String goodsId) {
        Observable<Response<List<ImageGallery.DataBean>>> galleryImagesCall = apiService.getGalleryImages(goodsId);
        ResponseCallback<Response<List<ImageGallery.DataBean>>> callback =
                new ResponseCallback<Response<List<ImageGallery.DataBean>>>() {

                    @Override
                    public void onError(int errorCode, String msg) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<List<ImageGallery.DataBean>> response) {
                        if (response.isSuccess()) {
                            view.showGalleryImages(response.getData());
                        }
                    }
                };

        execute(galleryImagesCall, new ApiSubscriber(callback));
    }

    public String getPriceText() {
        return priceText;
    }

    /**
     * The response data is read as a Map whose url, imgUrl, title and desc entries are handed to
     * onAuthResult; an unsuccessful response toasts the server message.
     */
    public void loadShareInfo(String goodsId) {
        Observable<Response> responseObservable = apiService.getShareInfo(goodsId);
        ResponseCallback<Response> callback = new ResponseCallback<Response>() {

            @Override
            public void onError(int errorCode, String msg) {
                view.showToast(msg);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Response response) {

                if (response.isSuccess()) {
                    Map map = (Map) response.getData();
                    view.onAuthResult((String) map.get("url"),
                            (String) map.get("imgUrl"),
                            (String) map.get("title"),
                            (String) map.get("desc"));
                } else {
                    view.showToast(response.getMessage());
                }
            }
        };

        execute(responseObservable, new ApiSubscriber(callback));
    }

    public boolean isSingleSpec() {
        return singleSpec;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void increaseBuyCount() {
        buyCount++;
    }

    public void decreaseBuyCount() {
        buyCount--;
    }

    public boolean isHasSpec() {
        return hasSpec;
    }

    public String getSelectedSpecText() {
        return selectedSpecText;
    }

    public int getProductId() {

        // The id of the last non-null product in the list wins; with none, or no specs loaded, the
        // previously stored productId is returned.
        if (products == null) {
            return productId;
        }
        for (Product product : products) {
            if (null != product) {
                productId = product.getProduct_id();
            }
        }

        return productId;
    }

    public boolean isSpecLoaded() {
        return specLoaded;
    }

    /**
     * Same lazy creation as addSpecItemAdapter, so callers never receive null.
     */
    public List<SpecTagAdapter> getSpecItemAdapters() {
        if (specItemAdapters == null) {
            specItemAdapters = new ArrayList<>();
        }
        return specItemAdapters;
    }

    /**
     * The success data is turned to a string and parsed as a JSON object whose count key holds the
     * number. A parse failure or a request error shows 0, while a non-success response only toasts
     * and leaves the badge as it was.
     */
    public void loadCartCount() {
        ResultCallback callback = new ResultCallback(view, 1122) {
            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                view.showCartCount(0);
            }

            @Override
            public void onFailure(Response response) {
                view.showToast(response.getErrorDesc());
            }

            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    int count = jsonObject.getInt("count");
                    view.showCartCount(count);

                } catch (JSONException e) {
                    view.showCartCount(0);
                }
            }
        };

        Observable<Response<Object>> observable = apiService.getCartCount();
        execute(observable, new ApiSubscriber(callback));
    }

    /**
     * Builds the spec summary from the adapters that have a selection, in adapter order. Example:
     * selections "Red" and "XL" build "Red,XL,", the trailing comma is cut to give "Red,XL", and
     * the prefix is added; with no selection a prompt text is used instead. The result is stored
     * in selectedSpecText and sent to showSelectedSpec.
     */
    public void updateSelectedSpecText() {

        Observable<String> observable = Observable
                .from(getSpecItemAdapters())
                .filter(new Func1<SpecTagAdapter, Boolean>() {
                    @Override
                    public Boolean call(SpecTagAdapter specTagAdapter) {
                        return specTagAdapter.getSelectedValue() != null;
                    }
                })
                .map(new Func1<SpecTagAdapter, SpecValue>() {
                    @Override
                    public SpecValue call(SpecTagAdapter specTagAdapter) {
                        return specTagAdapter.getSelectedValue();
                    }
                })
                .map(new Func1<SpecValue, String>() {
                    @Override
                    public String call(SpecValue specValue) {
                        return specValue.getSpec_value();
                    }
                });

        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(new Subscriber<String>() {

                    // Belongs to this subscriber, so each call starts from an empty builder.
                    StringBuilder builder = new StringBuilder();

                    void append(String specText) {
                        builder.append(specText).append(",");
                    }

                    @Override
                    public void onCompleted() {
                        if (builder.length() > 0) {
                            String selectedSpec = builder.toString();
                            selectedSpec = selectedSpec.substring(0, selectedSpec.length() - 1);
                            selectedSpecText = "已选择：" + selectedSpec;
                        } else {
                            selectedSpecText = "请选择规格数量";
                        }

                        view.showSelectedSpec(selectedSpecText);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        append(s);
                    }
                });
    }

    /**
     * For each group that does not hold the tapped value, rebuilds its disabled set from the other
     * groups' current choices; the tapped value's own group keeps its set.
     */
    private void updateDisabledSpecs(SpecValue specValue) {
        for (SpecGroup specGroup : specGroups) {
            if (!specGroup.getValueList().contains(specValue)) {
                specGroup.setDisableSpecValueId(collectOutOfStockSpecValueIds(specGroup, getOtherSelectedSpecIds(specGroup)));
            }
        }
    }

    /**
     * Minimum and maximum product price: prices 30, 20 and 50 give {20, 50}, and an empty product
     * list gives {0, 0}.
     */
    private double[] calcPriceRange(GoodsSpec goodsSpec) {
        double[] price = new double[2];

        if (goodsSpec.getProductList().size() <= 0) {
            price[0] = 0;
            price[1] = 0;
        } else {
            price[0] = goodsSpec.getProductList().get(0).getPrice();
            price[1] = price[0];
            for (Product product : goodsSpec.getProductList()) {
                double p = product.getPrice();
                if (price[0] > p) {
                    price[0] = p;
                }
                if (price[1] < p) {
                    price[1] = p;
                }
            }
        }

        return price;
    }

    /**
     * Current choice id of every group except specGroup, -1 where none, in specGroups order. With
     * groups color (chosen 7), size (none) and material, asking for material gives {7, -1}. The
     * index check keeps writes inside the array when specGroup is not in the list.
     */
    private int[] getOtherSelectedSpecIds(SpecGroup specGroup) {
        int[] otherSelectedSpecIds = new int[specGroups.size() - 1];
        int index = 0;
        for (SpecGroup other : specGroups) {
            if (other != specGroup && index < otherSelectedSpecIds.length) {
                SpecValue selectedSpecValue = other.getCurrentSelectValue();
                otherSelectedSpecIds[index] = selectedSpecValue == null ? -1 : selectedSpecValue.getSpec_value_id();
                index++;
            }
        }
        return otherSelectedSpecIds;
    }

    /**
     * Without specs the result is null. With several options per group, it is the first product
     * whose spec value ids contain every selected id, and any unselected group (-1) yields null.
     * With single-value groups, it is the first product, or null when the list is empty.
     */
    public Product getSelectedProduct() {
        Product result = null;

        if (!hasSpec) {
            result = null;
        } else if (!singleSpec) {
            int[] selectedSpecValueIds = getSelectedSpecValueIds();

            for (Product p : products) {
                boolean matched = true;
                for (int specValueId : selectedSpecValueIds) {
                    if (specValueId == -1 || !p.getSpecsvIds().contains(specValueId)) {
                        matched = false;
                        break;
                    }
                }

                if (matched) {
                    result = p;
                    break;
                }
            }
        } else if (products != null && products.size() > 0) {
            result = products.get(0);
        }

        return result;
    }

    /**
     * Returns the group of the first adapter with no selection, or null when every group is
     * chosen; the ids array and the adapter list share positions because one is built from the
     * other.
     */
    public SpecGroup getUnselectedSpecGroup() {
        SpecGroup group = null;
        int[] selectedSpecValueIds = getSelectedSpecValueIds();
        for (int i = 0; i < selectedSpecValueIds.length; i++) {
            if (selectedSpecValueIds[i] == -1) {
                group = specItemAdapters.get(i).getSpecGroup();
                break;
            }
        }

        return group;
    }

    /**
     * Stores the product list and spec flag, works out singleSpec, and sends each group to the
     * view with the ids of values that have no stock anywhere disabled. With specs but no
     * products, a GoodsInfo with zero stock and goods_off 0 is shown instead. Without specs only
     * the product id is kept. The price range is sent in every case.
     */
    private void applySpec(GoodsSpec goodsSpec) {

        products = goodsSpec.getProductList();
        hasSpec = goodsSpec.hasSpec();

        if (hasSpec) {
            specGroups = goodsSpec.getSpecList();

            boolean singleSpec = true;
            for (SpecGroup specGroup : specGroups) {
                if (specGroup.getValueList().size() > 1) {
                    singleSpec = false;
                    break;
                }
            }
            this.singleSpec = singleSpec;

            if (products.size() > 0) {
                collectDisabledSpecValueIds();

                for (SpecGroup specGroup : specGroups) {
                    specGroup.setDisableSpecValueId(disabledSpecValueIds);
                    view.showSpecGroup(specGroup);
                }
            } else {
                GoodsInfo goodsInfo = new GoodsInfo();
                goodsInfo.setGoods_off(0);
                goodsInfo.setEnable_store(0);

                view.showGoodsInfo(goodsInfo);
            }
        } else {
            productId = goodsSpec.getProductid();
        }
        view.showPriceRange(calcPriceRange(goodsSpec));
    }

    // 收集与其他已选规格匹配却无库存的规格值
    private Set<Integer> collectOutOfStockSpecValueIds(SpecGroup specGroup, int[] otherSelectedSpecIds) {
        // A value stays in the set unless at least one product matching it and the other choices
        // has enable_store above 0.
        Set<Integer> result = new HashSet<>();

        for (SpecValue specValue : specGroup.getValueList()) {
            boolean outOfStock = true;

            for (Product product : products) {
                if (matchesSpecs(product, otherSelectedSpecIds, specValue)) {
                    if (product.getEnable_store() > 0) {
                        outOfStock = false;
                        break;
                    }
                }
            }

            if (outOfStock) {
                result.add(specValue.getSpec_value_id());
            }
        }

        return result;
    }

    /**
     * A product matches when it carries specValue and every other chosen id, with -1 entries
     * skipped as any. Example: a product with ids {7, 12} matches value 12 with others {7, -1},
     * but not with {8, -1}.
     */
    private boolean matchesSpecs(Product product, int[] otherSelectedSpecIds, SpecValue specValue) {
        boolean matches = false;
        Set<Integer> productSpecValueIds = product.getSpecsvIds();
        if (productSpecValueIds.contains(specValue.getSpec_value_id())) {
            matches = true;
            for (int id : otherSelectedSpecIds) {
                if (id != -1 && !productSpecValueIds.contains(id)) {
                    matches = false;
                    break;
                }
            }
        }

        return matches;
    }

    /**
     * Ignores the other selections: a value counts as out of stock only if no product carrying it
     * has stock.
     */
    private boolean isSpecValueOutOfStock(int specValueId) {
        boolean outOfStock = true;

        for (Product product : products) {
            if (product.getSpecsvIds().contains(specValueId)) {
                if (product.getEnable_store() > 0) {
                    outOfStock = false;
                    break;
                }
            }
        }

        return outOfStock;
    }

    /**
     * One id per adapter, -1 where nothing is chosen; the array is empty when there are no specs
     * or no adapters are registered.
     */
    private int[] getSelectedSpecValueIds() {
        int[] selectedSpecValueIds =
                hasSpec && specItemAdapters != null ? new int[specItemAdapters.size()] : new int[0];
        for (int i = 0; i < selectedSpecValueIds.length; ++i) {
            SpecTagAdapter specTagAdapter = specItemAdapters.get(i);
            SpecValue selectedValue = specTagAdapter.getSelectedValue();
            selectedSpecValueIds[i] = selectedValue == null ? -1 : selectedValue.getSpec_value_id();
        }

        return selectedSpecValueIds;
    }

    /**
     * Run from applySpec only when products exist, so every id added here has no stocked product
     * at all.
     */
    private void collectDisabledSpecValueIds() {
        for (SpecGroup specGroup : specGroups) {
            for (SpecValue specValue : specGroup.getValueList()) {
                if (isSpecValueOutOfStock(specValue.getSpec_value_id())) {
                    disabledSpecValueIds.add(specValue.getSpec_value_id());
                }
            }
        }

    }

    /**
     * Both completion and error hide the loading indicator; the detail reaches the view only on a
     * result of 1.
     */
    public void loadGoodsDetail(final String goodsId) {
        view.showLoading("正在获取商品信息.....");

        Observable<Response<GoodsDetail>> goodsDetailObservable = apiService.getGoodsDetail(goodsId);
        ResponseCallback<Response<GoodsDetail>> callback = new ResponseCallback<Response<GoodsDetail>>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(int errorCode, String msg) {
                view.hideLoading();
            }

            @Override
            public void onNext(Response<GoodsDetail> response) {
                if (response.getResult() == 1) {
                    view.showGoodsDetail(response.getData());
                }
            }
        };

        execute(goodsDetailObservable, new ApiSubscriber(callback));
    }

}

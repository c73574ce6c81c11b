/*
 * Decides whether a URL from the H5 pages should open a native screen. handleUrl tests the URL
 * against goods detail, goods list, home page, article list and article detail patterns, in that
 * order. It starts the matching screen through the App instance and returns false once it has
 * routed the URL; it returns true when nothing matched. The home-page test compares the whole URL
 * to a fixed set of host forms.
 */
package com.melrolio.mobile.utils;

import android.content.Intent;

import com.melrolio.mobile.GoodsActivity;
import com.melrolio.mobile.MainActivity;
import com.melrolio.mobile.base.App;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.ui.H5ShareActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 *	解析Url,跳转到原生页面
 */
public class UrlRouter {
    private static String hostUrls[] = {
            "http://testm.shopmall.example",
            "http://testm.shopmall.example/",
            "http://testm.shopmall.example/index.html",
            "https://m.shopmall.example",
            "https://m.shopmall.example/",
            "https://m.shopmall.example/index.html",
            "http://m.shopmall.example",
            "http://m.shopmall.example/",
            "http://m.shopmall.example/index.html",
            "https://www.shopmall.example",
            "https://www.shopmall.example/",
            "https://www.shopmall.example/index.html",
            "http://www.shopmall.example",
            "http://www.shopmall.example/",
            "http://www.shopmall.example/index.html",
            "https://m.partnermall.example",
            "https://m.partnermall.example/",
            "https://m.partnermall.example/index.html"
    };
    private static boolean isHostUrl(String url) {
        switch (url) {
            case "http://testm.shopmall.example":
            case "http://testm.shopmall.example/":
            case "http://testm.shopmall.example/index.html":
            case "https://m.shopmall.example":
            case "https://m.shopmall.example/":
            case "https://m.shopmall.example/index.html":
            case "http://m.shopmall.example":
            case "http://m.shopmall.example/":
            case "http://m.shopmall.example/index.html":
            case "https://www.shopmall.example":
            case "https://www.shopmall.example/":
            case "https://www.shopmall.example/index.html":
            case "http://www.shopmall.example":
            case "http://www.shopmall.example/":
            case "http://www.shopmall.example/index.html":
            case "https://m.partnermall.example":
            case "https://m.partnermall.example/":
            case "https://m.partnermall.example/index.html":
                return true;
            default:
                return false;
        }
    }

    /**
     * 根据URL判断是否跳转原生页面,如果需要跳转则跳转
     * @param url 要解析成的URL
     * @param baseUrl H5页面当前的baseUrl
     * @return 未匹配任何原生页面: true
     *          其他情况 : false
     */
    public static boolean handleUrl(String url, String baseUrl) {
        boolean result = true;
        if(isGoodsUrl(url)) {   //跳转商品详情
            String startStr = "goods-";
            String endStr = ".html";
            // Takes the text between the first "goods-" and the last ".html":
            // ".../goods-12.html?from=a" gives "12".
            String goodsIdStr = url.substring(url.indexOf(startStr)+startStr.length(), url.lastIndexOf(endStr));
            try {
                int goodsId = Integer.parseInt(goodsIdStr);
                // A parse failure or a failure to start is swallowed, and the URL still counts as
                // handled.
                GoodsActivity.start(App.getInstance().getCurrentActivity(), goodsId);
            }catch (Exception e) {

            }
            result = false;
        }  else if(isGoodsListNavigation(url, baseUrl)) {

            // Without a current activity nothing is launched and the method returns false.
            if(App.getInstance().getCurrentActivity() == null) return false;
            Intent intent = new Intent(App.getInstance().getCurrentActivity(), MainActivity.class);
            intent.putExtra("action", "toIndex");
            // Passes action "toIndex" with index 2; the article-list branch below uses index 3 and
            // the home-page branch passes no index.
            intent.putExtra("index", 2);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String param = "";
            String startStr = "goods_list.html";
            if(url.contains(startStr+"?")){
                // param keeps the leading "?", so "goods_list.html?cat=5" yields "?cat=5"; without
                // a "?" right after goods_list.html no param extra is added.
                param = url.substring(url.lastIndexOf(startStr)+startStr.length(), url.length());
            } else {
                param = "";
            }
            if(!StringUtils.isEmpty(param)){
                intent.putExtra("param", param);
            }
            App.getInstance().launchActivity(intent);
            result = false;
        } else if(isHostUrl(url)){
            //首页
            Intent intent = new Intent(App.getInstance().getCurrentActivity(), MainActivity.class);
            intent.putExtra("action", "toIndex");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().launchActivity(intent);
            result = false;
        } else if(url.contains("articles_list.html")) {

            //帖子
            Intent intent = new Intent(App.getInstance().getCurrentActivity(), MainActivity.class);
            intent.putExtra("action", "toIndex");
            intent.putExtra("index", 3);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().startActivity(intent);
            result = false;

        } else if(url.contains("/findArticles/articles_detail.html")) {


            //跳转帖子详情
            BaseActivity activity = App.getInstance().getCurrentActivity();
            if(activity == null) return false;
            String startStr = "/findArticles/articles_detail.html";
            // articleParam starts at the last "/findArticles/articles_detail.html", so it holds
            // that path plus any query, for example "/findArticles/articles_detail.html?id=7".
            String articleParam= url.substring(url.lastIndexOf(startStr), url.length());
            if(StringUtils.isEmpty(articleParam)) {
                return false;
            }
            H5ShareActivity.start(activity, articleParam,"",true);
            result = false;
        }
        return result;
    }

    /**
     * 是否为带数字编号的商品详情页
     */
    private static boolean isGoodsUrl(String url) {
        boolean result;

        // ".html" must come after "goods-" (not so in "/search.html?kw=goods-2").
        if(url.contains("goods-") && url.lastIndexOf(".html") > url.indexOf("goods-")) {
            int startIndex = url.indexOf("goods-");
            int endIndex = url.lastIndexOf(".html");
            String numberStr = url.substring(startIndex, endIndex);
            // The slice runs from "goods-" to just before the last ".html", and a single digit
            // anywhere in it is enough to match; "goods-abc2x.html" matches here but then fails
            // parseInt in handleUrl.
            Pattern p = Pattern.compile(".*\\d+.*");
            Matcher m = p.matcher(numberStr);
            result = m.matches();
        } else {
            result = false;
        }

        return result;
    }

    /**
     * 当前页面不是商品列表而目标url是商品列表
     */
    private static boolean isGoodsListNavigation(String url, String baseUrl) {
        // baseUrl must be non-null. Following a goods-list URL from a page that is already a goods
        // list returns false here, so such URLs fall through to the later checks.
        return !baseUrl.contains("goods_list.html") && url.contains("goods_list.html");  //该url是"goods_list.html"
    }
}

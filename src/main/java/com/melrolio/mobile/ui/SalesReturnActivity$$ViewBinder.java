/*
 * Wires SalesReturnActivity's view fields and click handling to a laid-out view hierarchy. bind
 * looks up each resource id through the ButterKnife Finder, casts the view to the field's declared
 * type and stores it on the target. For clickable ids it also attaches a DebouncingOnClickListener
 * that forwards to the target's single onClick(View) switch. unbind nulls the same fields so the
 * target stops holding the views. bind must run after the layout is set and before any bound field
 * is read.
 */
package com.melrolio.mobile.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.welriro.shop.R;

/**
 * Typed on T so the same binder serves SalesReturnActivity and any subclass, which share the bound
 * fields and onClick.
 */
public class SalesReturnActivity$$ViewBinder<T extends SalesReturnActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call throws an exception quoting the field or method text when the id
     * is absent from source. A layout missing any of these ids therefore stops binding at that id
     * rather than leaving a null field behind.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // castView casts the found view to the field's type; if the view at title_text is not a
        // TextView, binding fails here with the same descriptive text.
        target.commonTitleText = finder.castView((View) finder.findRequiredView(source, R.id.title_text, "field 'commonTitleText'"), R.id.title_text, "field 'commonTitleText'");
        target.type1Icon = finder.castView((View) finder.findRequiredView(source, R.id.type1_icon, "field 'type1Icon'"), R.id.type1_icon, "field 'type1Icon'");
        target.type1Txt = finder.castView((View) finder.findRequiredView(source, R.id.type1_txt, "field 'type1Txt'"), R.id.type1_txt, "field 'type1Txt'");
        // One local view variable is reused for every id that needs both a field and a listener,
        // so the listener goes on the same view object that was stored in the field.
        View view = finder.findRequiredView(source, R.id.services_type1, "field 'servicesType1' and method 'onClick'");
        target.servicesType1 = finder.castView(view, R.id.services_type1, "field 'servicesType1'");
        // The debouncing listener ignores a click that arrives right after another debounced
        // click, so a quick double tap reaches onClick only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All listeners call the same method, and the target tells the sources apart by
                // v.getId().
                target.onClick(v);
            }
        });
        // Each binding is independent of the others; the order only decides which missing id is
        // reported first.
        target.type2Icon = finder.castView((View) finder.findRequiredView(source, R.id.type2_icon, "field 'type2Icon'"), R.id.type2_icon, "field 'type2Icon'");
        target.type2Txt = finder.castView((View) finder.findRequiredView(source, R.id.type2_txt, "field 'type2Txt'"), R.id.type2_txt, "field 'type2Txt'");
        view = finder.findRequiredView(source, R.id.services_type2, "field 'servicesType2' and method 'onClick'");
        target.servicesType2 = finder.castView(view, R.id.services_type2, "field 'servicesType2'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // productEtNum is bound as a TextView; the activity reads its text as an integer quantity
        // and writes it back.
        target.productEtNum = finder.castView((View) finder.findRequiredView(source, R.id.product_et_num, "field 'productEtNum'"), R.id.product_et_num, "field 'productEtNum'");
        target.detailMessageEdt = finder.castView((View) finder.findRequiredView(source, R.id.detail_message_edt, "field 'detailMessageEdt'"), R.id.detail_message_edt, "field 'detailMessageEdt'");
        // The slot containers match plain View fields, so no cast is needed; the activity only
        // toggles their visibility.
        target.img0Layout = (View) finder.findRequiredView(source, R.id.img_0_layout, "field 'img0Layout'");
        target.img1Layout = (View) finder.findRequiredView(source, R.id.img_1_layout, "field 'img1Layout'");
        target.img2Layout = (View) finder.findRequiredView(source, R.id.img_2_layout, "field 'img2Layout'");
        target.img3Layout = (View) finder.findRequiredView(source, R.id.img_3_layout, "field 'img3Layout'");
        // Image slots and their delete buttons are bound in pairs for slots 0 to 3, and each of
        // these eight views forwards its clicks to onClick.
        view = finder.findRequiredView(source, R.id.img_0, "field 'img0' and method 'onClick'");
        target.img0 = finder.castView(view, R.id.img_0, "field 'img0'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.delete_img_0, "field 'deleteImg0' and method 'onClick'");
        target.deleteImg0 = finder.castView(view, R.id.delete_img_0, "field 'deleteImg0'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_1, "field 'img1' and method 'onClick'");
        target.img1 = finder.castView(view, R.id.img_1, "field 'img1'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.delete_img_1, "field 'deleteImg1' and method 'onClick'");
        target.deleteImg1 = finder.castView(view, R.id.delete_img_1, "field 'deleteImg1'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_2, "field 'img2' and method 'onClick'");
        target.img2 = finder.castView(view, R.id.img_2, "field 'img2'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.delete_img_2, "field 'deleteImg2' and method 'onClick'");
        target.deleteImg2 = finder.castView(view, R.id.delete_img_2, "field 'deleteImg2'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_3, "field 'img3' and method 'onClick'");
        target.img3 = finder.castView(view, R.id.img_3, "field 'img3'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.delete_img_3, "field 'deleteImg3' and method 'onClick'");
        target.deleteImg3 = finder.castView(view, R.id.delete_img_3, "field 'deleteImg3'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // addPictureImg is also a plain View field, so the found view is assigned directly without
        // castView.
        view = finder.findRequiredView(source, R.id.add_picture_img, "field 'addPictureImg' and method 'onClick'");
        target.addPictureImg = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.nameEdt = finder.castView((View) finder.findRequiredView(source, R.id.name_edt, "field 'nameEdt'"), R.id.name_edt, "field 'nameEdt'");
        target.phoneEdt = finder.castView((View) finder.findRequiredView(source, R.id.phone_edt, "field 'phoneEdt'"), R.id.phone_edt, "field 'phoneEdt'");
        // The field name reasonTxt differs from the id select_reason_txt: the quoted text names
        // the field, while the id comes from R.
        view = finder.findRequiredView(source, R.id.select_reason_txt, "field 'reasonTxt' and method 'onClick'");
        target.reasonTxt = finder.castView(view, R.id.select_reason_txt, "field 'reasonTxt'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_right is bound both as a field, whose text and visibility the activity sets, and as a
        // click source.
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The remaining four ids have no field, so they are looked up only to attach the
        // forwarding listener.
        view = finder.findRequiredView(source, R.id.title_back, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.product_num_reduce, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.product_num_add, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.return_info_txt, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls every field that bind assigned; the four listener-only views have no field to clear,
     * and listeners are not removed here.
     */
    @Override
    public void unbind(T target) {
        target.commonTitleText = null;
        target.type1Icon = null;
        target.type1Txt = null;
        target.servicesType1 = null;
        target.type2Icon = null;
        target.type2Txt = null;
        target.servicesType2 = null;
        target.productEtNum = null;
        target.detailMessageEdt = null;
        target.img0Layout = null;
        target.img1Layout = null;
        target.img2Layout = null;
        target.img3Layout = null;
        target.img0 = null;
        target.deleteImg0 = null;
        target.img1 = null;
        target.deleteImg1 = null;
        target.img2 = null;
        target.deleteImg2 = null;
        target.img3 = null;
        target.deleteImg3 = null;
        target.addPictureImg = null;
        target.nameEdt = null;
        target.phoneEdt = null;
        target.reasonTxt = null;
        target.tvRight = null;
    }
}

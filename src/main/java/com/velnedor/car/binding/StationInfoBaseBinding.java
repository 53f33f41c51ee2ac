package com.velnedor.car.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * contentGroup receives gfirst, detailImage iv_back, logoImage iv_image, codeImage iv_qrcode,
 * oilNIndicator line_N, oilNTab tv_N, errorLayout rlRetry, showCodeButton tv_add, officialPriceText,
 * listPriceText and salePriceText the guide, station and wz price values, savingsText tv_sale_text
 * and codeHintText tv_wechat_add_tip.
 */
public abstract class StationInfoBaseBinding extends ViewDataBinding {

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final ImageView detailImage;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView codeImage;

  @NonNull
  public final View oil0Indicator;

  @NonNull
  public final View oil92Indicator;

  @NonNull
  public final View oil95Indicator;

  @NonNull
  public final View oil98Indicator;

  @NonNull
  public final RelativeLayout errorLayout;

  @NonNull
  public final TextView oil0Tab;

  @NonNull
  public final TextView oil92Tab;

  @NonNull
  public final TextView oil95Tab;

  @NonNull
  public final TextView oil98Tab;

  @NonNull
  public final TextView showCodeButton;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TextView stationNameText;

  @NonNull
  public final TextView navigateText;

  @NonNull
  public final TextView officialPriceText;

  @NonNull
  public final TextView listPriceText;

  @NonNull
  public final TextView salePriceText;

  @NonNull
  public final TextView savingsText;

  @NonNull
  public final TextView codeHintText;

  protected StationInfoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clPrice, Group contentGroup, ImageView detailImage, ImageView ivDirection,
      ImageView logoImage, ImageView codeImage, View oil0Indicator, View oil92Indicator,
      View oil95Indicator, View oil98Indicator, RelativeLayout errorLayout, TextView oil0Tab,
      TextView oil92Tab, TextView oil95Tab, TextView oil98Tab, TextView showCodeButton,
      TextView addressText, TextView distanceText, TextView tvFail, TextView stationNameText,
      TextView navigateText, TextView tvPriceGuide, TextView officialPriceText,
      TextView tvPriceStation, TextView listPriceText, TextView tvPriceWz, TextView salePriceText,
      TextView tvRetry, TextView savingsText, TextView codeHintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentGroup = contentGroup;
    this.detailImage = detailImage;
    this.logoImage = logoImage;
    this.codeImage = codeImage;
    this.oil0Indicator = oil0Indicator;
    this.oil92Indicator = oil92Indicator;
    this.oil95Indicator = oil95Indicator;
    this.oil98Indicator = oil98Indicator;
    this.errorLayout = errorLayout;
    this.oil0Tab = oil0Tab;
    this.oil92Tab = oil92Tab;
    this.oil95Tab = oil95Tab;
    this.oil98Tab = oil98Tab;
    this.showCodeButton = showCodeButton;
    this.addressText = addressText;
    this.distanceText = distanceText;
    this.stationNameText = stationNameText;
    this.navigateText = navigateText;
    this.officialPriceText = officialPriceText;
    this.listPriceText = listPriceText;
    this.salePriceText = salePriceText;
    this.savingsText = savingsText;
    this.codeHintText = codeHintText;
  }
}

/*
 * Builds a shared page frame that subclasses fill in: a sized background container holding a back
 * button at the top, a row of bottom buttons with a horizontal divider above it, and a vertical
 * centre column between them. Every constructor funnels into init, which reads screen size and
 * orientation from EfunUIHelper and derives all dimensions from them. init first calls addBackBtn,
 * then addBottomView, which asks the subclass for its buttons through getBottomBtnList. It then
 * anchors centerContainer between the back button and the divider, and finally calls initView so
 * the subclass can populate the page.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.EfunUIHelper;

import java.util.List;

public abstract class BaseRelativeLayout extends RelativeLayout{
	
	protected Context mContext;
	protected int mScreenWidth;
	protected int mScreenHeight;
	/**
	 * 0 in landscape and 1 in portrait; it indexes the orientations array and the
	 * Constants.ViewSize arrays, where [index] is read as a fraction of screen width and [index+2]
	 * as a height-to-width ratio.
	 */
	protected int index;
	/**
	 * Static, so all instances share the value written by the most recently run init.
	 */
	public static float mTextSize;
	protected boolean isPortrait;
	protected EfunUIHelper efunUIHelper;
	
	/**
	 * Stays empty unless the three-argument constructor supplies it.
	 */
	protected String uid = "";// 用户的id号
	protected int sign;
	protected ImageView backBtn, divideLine;
	protected RelativeLayout container;
	protected LinearLayout  centerContainer;
	protected String language;
	private List<BaseButton>btnList;
	/**
	 * Only read inside addBackBtn during init, so setCustomize after construction does not change
	 * the back button's click handling.
	 */
	private boolean customize;
	
	public BaseRelativeLayout(Context context) {
		super(context);
		init(context);
	}
	
	public BaseRelativeLayout(Context context, int sign) {
		super(context);
		this.sign = sign;
		init(context);
	}

	public BaseRelativeLayout(Context context, int sign, String uid) {
		super(context);
		this.sign = sign;
		this.uid = uid;
		init(context);
	}

	public BaseRelativeLayout(Context context, boolean customize) {
		super(context);
		this.customize=customize;
		init(context);
	}
	
	/**
	 * Runs from every constructor, which means the abstract getBottomBtnList and initView execute
	 * before any subclass field initializers or subclass constructor body.
	 */
	private void init(Context context) {
		mContext = context;
		efunUIHelper=EfunUIHelper.getInstance(mContext);
		mScreenWidth =efunUIHelper.getPxWidth();
		mScreenHeight =efunUIHelper.getPxHeight();
		isPortrait=efunUIHelper.isPortrait();
		// 初始化对话语言
		language = EfunResConfiguration.getSDKLanguage(mContext).toLowerCase();
        // Text size is 4% of the shorter screen side; a 1080x1920 portrait screen gives 1080*0.04
        // = 43.2, and the many (int) casts of it below become 43.
        mTextSize=(isPortrait?mScreenWidth:mScreenHeight)*0.04F;
        index=isPortrait?1:0;
       
        setGravity(Gravity.CENTER);
        // Picked with index, so portrait loads the drawable named "efun_ui_bg_portrait".
        String[] orientations=new String[]{"landscape","portrait"};
        container=new RelativeLayout(mContext);
        container.setContentDescription("container");
      //1. 背景图
		int backGroundW=(int)(mScreenWidth*Constants.ViewSize.BACKGROUND[index]);
		int backGroundH=(int)(backGroundW*Constants.ViewSize.BACKGROUND[index+2]);
		// The background loads asynchronously at backGroundW x backGroundH and is applied to the
		// container only once Glide delivers it, so the frame may first appear without a
		// background.
		Glide.with(context).load(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_bg_"+orientations[index])).into(new SimpleTarget<GlideDrawable>(backGroundW, backGroundH){

			@Override
			public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
				container.setBackgroundDrawable(resource);
			}
		});
		LayoutParams containerPara=new LayoutParams(backGroundW,backGroundH);
		addView(container,containerPara);
		//2. 返回按钮
		addBackBtn();
		//3. 下半部分视图
		addBottomView();
		centerContainer=new LinearLayout(mContext);
		centerContainer.setContentDescription("centerContainer");
		centerContainer.setOrientation(LinearLayout.VERTICAL);
		centerContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams centerPara=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Relies on addBackBtn and addBottomView having run above, because they create backBtn and
		// divideLine and assign the ids these rules refer to.
		centerPara.addRule(RelativeLayout.BELOW, backBtn.getId());
		centerPara.addRule(RelativeLayout.ABOVE, divideLine.getId());
		centerPara.addRule(RelativeLayout.CENTER_HORIZONTAL);
		container.addView(centerContainer,centerPara);
		// Called last so subclasses can add their content to centerContainer after the frame
		// exists.
		initView();
	}

	public abstract void initView();
	
	/**
	 * 底部的按钮栏
	 */
	public abstract List<BaseButton>  getBottomBtnList();
	/**
	 * Places the back button at the container's top-left, inset by mTextSize on both sides, and
	 * assigns it a generated id for the centre column's BELOW rule.
	 */
	public void addBackBtn() {
		
	
		int btnw=(int) (mScreenWidth*Constants.ViewSize.BUTTON_BACK[index]);
		int btnh=(int) (btnw*Constants.ViewSize.BUTTON_BACK[index+2]);
		backBtn=new ZoomImageView(mContext);
		backBtn.setId(View.generateViewId());
		backBtn.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_back_btn"));
		// btnw only serves to derive btnh; the width itself wraps the image.
		LayoutParams paramBackBtn=new LayoutParams(LayoutParams.WRAP_CONTENT,btnh);
		paramBackBtn.leftMargin=(int) mTextSize;
		paramBackBtn.topMargin=(int) mTextSize;
		paramBackBtn.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		container.addView(backBtn,paramBackBtn);
        // Without customize, the click calls onBackPressed on mContext, so the context must then
        // be a PageContainer or the cast fails on click.
        if (!customize) {
        	backBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((PageContainer)mContext).onBackPressed();
				}
			});
		}
	}

	/**
	 * Lays out the subclass's buttons in a bottom strip pinned to the container's bottom, then
	 * places the divider directly above that strip.
	 */
	public void addBottomView() {
		RelativeLayout downContainer=new RelativeLayout(mContext);
		//生成唯一id
		downContainer.setId(View.generateViewId());
		// The list is stored in btnList and must not be null, since size() is called on it
		// immediately.
		btnList=getBottomBtnList();
		int len=btnList.size();
		int btnw=(int) (mScreenWidth*Constants.ViewSize.BUTTON_PROBLEM[index]);
		int btnh=(int) (btnw*Constants.ViewSize.BUTTON_PROBLEM[index+2]);
		// A lone button is centred unless it is a sized button in landscape, where it sits at the
		// left with a margin of 2*mTextSize.
		if (len==1) {
			BaseButton btn=btnList.get(0);
			if (btn.isOnlyText()) {
				LayoutParams p=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				p.addRule(RelativeLayout.CENTER_HORIZONTAL);
				downContainer.addView(btn,p);
			}else {
				if (isPortrait) {
					LayoutParams p=new LayoutParams(btnw,btnh);
					p.addRule(RelativeLayout.CENTER_HORIZONTAL);
					downContainer.addView(btn,p);
				}else {
					LayoutParams p=new LayoutParams(btnw,btnh);
					p.leftMargin=(int) (mTextSize*2);
					downContainer.addView(btn,p);
				}
			}
		}else if(len==2){
			// Two buttons split to opposite edges: the first inset left by mTextSize, the second
			// aligned right and inset by mTextSize.
			for (int i = 0; i < btnList.size(); i++) {
				if (i==0) {
					LayoutParams p=new LayoutParams(btnw,btnh);
					p.leftMargin=(int) mTextSize;
					downContainer.addView(btnList.get(i),p);
				}else {
					LayoutParams p=new LayoutParams(btnw,btnh);
					p.rightMargin=(int) mTextSize;
					p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					downContainer.addView(btnList.get(i),p);
				}
			}
		}else if(len==3){
			// The member-button size is used only in the portrait branch.
			int memberBtnw=(int) (mScreenWidth*Constants.ViewSize.BUTTON_BECOME_MEMBER[index]);
			int memberBtnh=(int) (memberBtnw*Constants.ViewSize.BUTTON_BECOME_MEMBER[index+2]);
			// Landscape spreads three buttons left, centre and right using the regular button
			// size.
			if (!isPortrait) {
				for (int i = 0; i < btnList.size(); i++) {
					btnList.get(i).setId(View.generateViewId());
				switch (i) {
				case 0:
					LayoutParams p0=new LayoutParams(btnw,btnh);
					p0.leftMargin=(int) mTextSize;
					downContainer.addView(btnList.get(i),p0);
					break;
				case 1:
					LayoutParams p1=new LayoutParams(btnw,btnh);
					p1.addRule(RelativeLayout.CENTER_IN_PARENT);
					downContainer.addView(btnList.get(i),p1);
					break;
				case 2:
					LayoutParams p2=new LayoutParams(btnw,btnh);
					p2.rightMargin=(int) mTextSize;
					p2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					downContainer.addView(btnList.get(i),p2);
					break;
				default:
					EfunLogUtil.logE("addBottomView :i ="+i);
					break;
				}
				}
			}else {
				//设置字体的大小
				for (int i = 0; i < btnList.size(); i++) {
					// Each portrait button needs an id before the next one can be placed RIGHT_OF
					// it, forming a left-to-right chain.
					btnList.get(i).setId(View.generateViewId());
					// Shrinks each label to 70% of mTextSize, for example 43.2*0.7 = 30.24 px.
					btnList.get(i).getTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize*0.7));
					if (i==0) {
						LayoutParams p=new LayoutParams(memberBtnw,memberBtnh);
						downContainer.addView(btnList.get(i),p);
					}else {
						LayoutParams p=new LayoutParams(memberBtnw,memberBtnh);
						p.addRule(RelativeLayout.RIGHT_OF, btnList.get(i-1).getId());
						downContainer.addView(btnList.get(i),p);
					}
					
				}
			}
		}else {
			// Any other count, including zero, adds no buttons; only the divider and the empty
			// strip are placed.
			EfunLogUtil.logE("BaseRelativeLayout.addBottomView() : btnCount="+len);
		}
		
		//下半部分放置的视图
		int dWidth=(int) (mScreenWidth*Constants.ViewSize.DIVIDE_LINE_HORIZONTAL[index]);
		LayoutParams paramBottomView=new LayoutParams(dWidth,LayoutParams.WRAP_CONTENT);
		// Portrait uses a full mTextSize gap above and below the strip; landscape uses half of it.
		if (isPortrait) {
			paramBottomView.topMargin=(int)mTextSize ;
			paramBottomView.bottomMargin=(int) mTextSize;
		}else {
			paramBottomView.topMargin=(int)(mTextSize*0.5) ;
			paramBottomView.bottomMargin=(int) (mTextSize*0.5);
		}
		paramBottomView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		paramBottomView.addRule(RelativeLayout.CENTER_HORIZONTAL);
		container.addView(downContainer,paramBottomView);
		//分割线
		divideLine =new ImageView(mContext);
		// The id is what the centre column's ABOVE rule in init points at.
		divideLine.setId(View.generateViewId());
		divideLine.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_divide_line_horizontal"));
		LayoutParams paramDivideLine;
		// Thickness follows the text size: 43.2*0.2 gives 8 px in portrait, and landscape uses a
		// tenth of mTextSize.
		if (isPortrait) {
			paramDivideLine=new LayoutParams(dWidth,(int)(mTextSize*0.2));
		}else {
			paramDivideLine=new LayoutParams(dWidth,(int)(mTextSize*0.1));
		}
		paramDivideLine.addRule(RelativeLayout.ABOVE, downContainer.getId());
		paramDivideLine.addRule(RelativeLayout.CENTER_HORIZONTAL);
		container.addView(divideLine,paramDivideLine);
	}
	public ImageView getBackBtn() {
		return backBtn;
	}
	
	public String getString(String s)
	{
		return EfunHelper.getString(mContext, s);
	}
	public int getDrawable(String drawablename)
	{
		return EfunResourceUtil.findDrawableIdByName(mContext, drawablename);
	}
	public boolean isCustomize() {
		return customize;
	}
	/**
	 * Affects only behaviour that reads customize later; the back button handler is already set
	 * during construction.
	 */
	public void setCustomize(boolean customize) {
		this.customize = customize;
	}
	
}

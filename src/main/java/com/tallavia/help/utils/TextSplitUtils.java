package com.tallavia.help.utils;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextSplitUtils {
	
	private  String TAG = "TextSplitUtils";
	
 	/**
 	 * Rewrites the text as explicit lines joined by "\n", split per character against maxWidth in
 	 * pixels. The content is trimmed first, and the view is cleared before the lines are appended
 	 * back.
 	 */
 	public void initTextView(TextView  textView,int maxWidth){
		
		if(textView == null){
			return ;
		}
 		String content = textView.getText().toString();
		if(TextUtils.isEmpty(content)){
			return ;
		}
		textView.setText("");
 		Paint mPaint = textView.getPaint() ;
 		String[] texts = autoSplit(content.trim(), mPaint, maxWidth);
 		if(texts == null || texts.length == 0){
 			return;
 		}
 		for (int i = 0; i < texts.length; i++) {
 			try {
 				if(i == texts.length-1){
 					textView.append(texts[i]);
 				}else{
 					textView.append(texts[i]+ "\n");
 				}
 			} catch (Exception e) {
 				LogUtils.e(TAG, e);
 			}
 		}
	}
	
	
	/**
	 * 文本 按内容的行数 放入 数组
	 * @param content
	 * @param p
	 * @param width
	 * @return
	 */
	public String[] autoSplit(String content,Paint p, float width) { 
	    int length=content.length();
	    
	    float oneLineWidth=p.measureText(content);
	    if(!(oneLineWidth>width)){
	        return new String []{content};
	        
	    }
	    else{
	        List<String>list=new ArrayList<String>();
	        int start=0,end=1;
	        while(start<length){
	            // The character that overflows starts the next line (a line holds at least one
	            // character), so each line fits the width.
	            if(p.measureText(content, start, end)>width && end-1>start){
	                list.add((String)content.subSequence(start, end-1));
	                start=end-1;
	            }
	            // Any remainder shorter than a full line becomes the last element.
	            if(end==length){//最后剩余的字符不足以构成一行了
	                if(start<end){
	                    list.add((String)content.subSequence(start, end));
	                }
	                break;
	            }
	            end+=1;
	        }
	        String[] ret=new String[list.size()];
	        for(int i=0;i<list.size();i++){
	            ret[i]=list.get(i);
	        }
	        return ret;
	        
	    }
	}
	
	/**
	 * 文本以TextView 的 maxWidth 为控制 宽度 换行文本
	 * content:原内容
	 * p:画笔对象
	 * width:换行距离
	 * @return
	 */
	public String[] autoSplit1(String content,Paint p, float width){
	    int length=content.length();
	    float oneLineWidth=p.measureText(content);
	    if(!(oneLineWidth>width)){
	        return new String[]{content};
	        
	    }
	    else{
	        int start=0,end=1;
	        int couter=0;
	        // A line holds at least one character, so there are at most as many lines as characters;
	        // the slots left over are cut off at the end.
	        String[] lineTexts=new String[length];//计算行数
	        
	        while(start<length){
	            // The character that overflows starts the next line, so each line fits the width.
	            if(p.measureText(content, start, end)>width && end-1>start){//文本宽度超出控件宽度时的处理
	                lineTexts[couter]=(String)content.subSequence(start, end-1);
	                couter++;
	                start=end-1;
	            }
	            if(end==length){//不足一行的文本处理
	                lineTexts[couter]=(String)content.subSequence(start, end);
	                break;
	            }
	            end+=1;
	        }
	        return Arrays.copyOf(lineTexts, couter+1);
	    }
	}
	
	
}

package com.telrovik;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.javascript.AppActivity;

public class RecordHelper {
	public static MediaRecorder recorder;

	private static MediaPlayer mediaPlayer;
	public static String FileName;
	/**
	 * The player is released even when stop throws, and it is always left null.
	 */
	private static void stopVoice() {
		
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}
	private static void deleteVoiceFile(String FileName) {
		// Playback stops first because the player may still hold the file.
		stopVoice();
		// 删除文件
		if (FileName != null) {
			File file = new File(FileName);
			if (file.exists()) {
				file.delete();
			}
		}
	}
	public static void startRecord(){
		 try {
			 // The same fixed file name is used each time, so the previous recording is removed
			 // first.
			 deleteVoiceFile(FileName);
			// 在手机的SD卡上创建存储目录
			File sampleDir = new File(
			   Environment.getExternalStorageDirectory().getAbsolutePath() 
			   + "/"
			   + AppActivity.getContext_2().getPackageName()
			   + "/record/"); 
			// 若目录不存在，则创建目录
			if (!sampleDir.exists()) {
				  sampleDir.mkdirs();
			}

			// 在该存储目录下建立指定名称的文件
			FileName = sampleDir.getAbsolutePath() + "/"
			   + "audiorecord.amr";
			File recordFile = new File(FileName);
			if (!recordFile.exists()) {
				recordFile.createNewFile();
			}
		 } catch(Exception e) {
		   e.printStackTrace();
		 }
	
		// A recorder that was started again without a stop still holds the microphone.
		if (recorder != null) {
			recorder.release();
		}
	    recorder = new MediaRecorder();

		// 设置MediaRecorder的音频源为麦克风
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

		// 设置音频的输出格式为AMR_NB
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		 
		// 设置音频的编码方式
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		
		// 设置音频文件存储路径
		recorder.setOutputFile(FileName);
		// 准备录制  
        try {
			recorder.prepare();
			recorder.start(); // 开始录制
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * cancelId 0 cancels and deletes the file. Any other value reports the path only if the clip
	 * lasts at least 1 s, then plays it back. If no recorder exists, nothing is reported.
	 */
	public static void stopRecord(int cancelId){
		// 停止录音并释放MediaRecorder占用的资源
		if (recorder != null) {
			try {
				recorder.setOnErrorListener(null);
				recorder.setOnInfoListener(null);
				recorder.setPreviewDisplay(null);
				recorder.stop();
			} catch(IllegalStateException e){ 
				Log.i("Exception", Log.getStackTraceString(e));
			} catch(RuntimeException e){
				Log.i("Exception", Log.getStackTraceString(e));
			} catch(Exception e){
				Log.i("Exception", Log.getStackTraceString(e));
			} finally {
				// Released even when stop throws, as it does for a recording stopped at once.
				recorder.release();
				recorder = null;
			}
			// cancelId 为 0 时取消录音并删除文件，否则回调录音结果
			Log.e("stopRecord",cancelId+"");
			if(cancelId==0){
				deleteVoiceFile(FileName);
			}else{
				if(isRecordSucc(FileName, 1)==1){
					EndRecordJava(FileName);
					//播放录音进行验证
					playRecord(FileName);
				}	
			}
		}
	}
	
	// 判断是否为废录
	private static int isRecordSucc(String filename, int checkDuration) {
		// Returns 1 when the file opens and, if checkDuration is 1, lasts at least 1000 ms, since
		// integer division turns 999 ms into 0. On success mediaPlayer stays open for the caller.
		stopVoice();
		mediaPlayer = MediaPlayer.create(AppActivity.getContext_2(),
				Uri.parse(filename));
		if (mediaPlayer != null) {
			if (checkDuration == 1 && mediaPlayer.getDuration() / 1000 < 1) {
				try {
					mediaPlayer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mediaPlayer.release();
					mediaPlayer = null;
				}
				return 0;
			}
			return 1;
		}
		return 0;
		
	}

	public static void playRecord(String FileName) {
		if (FileName != null) {
			// Relies on isRecordSucc leaving mediaPlayer set. An unplayable file still sends the
			// end-of-playback notice.
			if (isRecordSucc(FileName, 0)==0) {
				EndVoiceJava("kk");
			} else {
				// On completion the player is released before JS is notified.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						try {
							mediaPlayer.stop();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							mediaPlayer.release();
							mediaPlayer = null;  
							EndVoiceJava("kk");  
						}
						
					}
				});
				try {
					mediaPlayer.start();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public native static void EndRecordJava(String path); 
	
	public native static void EndVoiceJava(String path); 
}

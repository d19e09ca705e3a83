/*
 * Records microphone audio to an AAC file and plays audio files back, telling the native side
 * through JniTstHelper when playback ends or cannot start. The static entry points all go through
 * one lazily created instance, which holds at most one MediaRecorder and one MediaPlayer at a
 * time. A recording must be stopped with onRecAudioStop before another can begin, because isStart
 * blocks new starts until then. Each playback replaces the current player, and the instance, as
 * completion listener, reports the last requested path back.
 */
package brinorio.studiox.starwar.sound;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;

import brinorio.studiox.starwar.JniTstHelper;
import brinorio.studiox.starwar.Starwar;

import java.io.File;
import java.io.IOException;

public class cocosound implements MediaPlayer.OnCompletionListener {

	private MediaRecorder mMediaRecorder;
	private MediaPlayer mMediaPlayer;
	private static boolean isStart = false;
	private static boolean isStopRecord = false;
	private static File myPlayFile = null;
	private static File myRecAudioFile;
	private static File myRecAudioDir;
	private boolean sdCardExit;
	private int m_tmpIndex;

	private static cocosound sound = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static cocosound Instance(){
		if(sound == null){
			sound = new cocosound();
		}
		return sound;
	}

	
	public void onCreate(Bundle savedInstanceState) {

	}

	void onRecStart(String path, String fname){
		try {
			// A start while a recording is running is ignored, so the first recording goes on and
			// the second file is never created.
			if (isStart) {
				return;
			}
			isStart = true;
			
			myRecAudioDir = new File(path);
			if (!myRecAudioDir.exists())
				myRecAudioDir.mkdirs();
			
			// 创建声音文件，.aac格式
			myRecAudioFile = new File(myRecAudioDir, fname+".aac");
			
			// 创建MediaRecorder
			mMediaRecorder = new MediaRecorder();
			// 设置录音的音频源为麦克风
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder
					.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			// 设置音频文件的编码为aac
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

			// 44100 Hz sampling at 96000 bits per second gives about 12000 bytes of encoded audio
			// per second.
			mMediaRecorder.setAudioSamplingRate(44100);

			mMediaRecorder.setAudioEncodingBitRate(96000);

			mMediaRecorder
					.setOutputFile(myRecAudioFile.getPath());

			// MediaRecorder needs every setter called before prepare, and prepare before start;
			// otherwise it throws IllegalStateException.
			mMediaRecorder.prepare();
			// 开始录制
			mMediaRecorder.start();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onRecStop(){
		if (mMediaRecorder != null) {
			// Errors from stop are swallowed so that release still runs and the recorder is freed
			// even when stop fails.
			mMediaRecorder.setOnErrorListener(null);
			mMediaRecorder.setPreviewDisplay(null);
			try {
				mMediaRecorder.stop();
			} catch (Exception e) {
			}

			try {
				mMediaRecorder.release();
			} catch (Exception e) {
			}

			// Clearing the recorder and isStart here lets the next onRecStart begin a new
			// recording.
			mMediaRecorder = null;

			isStopRecord = true;
			isStart = false;
		}

		
				
	}

	// 开始录制
	public static void onRecAudioStart(String path, String name) {
		cocosound.Instance().onRecStart(path, name);
	}

	// 停止录制
	public static void onRecAudioStop() {
		cocosound.Instance().onRecStop();
	}

	// 播放录制语音
	public static void onRecAudioPlay(String path) {
		cocosound.playMusic(path);
	}

	/**
	 * Path given to the latest playRec; onCompletion passes it back to the native side.
	 */
	private String m_tmpFile;

	@Override
	public void onCompletion(MediaPlayer mp) {
		JniTstHelper.onAudioPlayerOver(m_tmpFile);
	}

	/**
	 * Stops and releases any previous player so only one plays at a time. MediaPlayer.create
	 * returns null when the source cannot be opened, and callers check for that.
	 */
	private void initMediaplayer(String url) {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();// 释放资源
			mMediaPlayer = null;
		}
		mMediaPlayer = MediaPlayer.create(Starwar.getInstance(),
				Uri.parse(url));
		if (mMediaPlayer != null) {
			mMediaPlayer.setOnCompletionListener(this);
		}
	}

	private void destoryMusic() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();// 释放资源
			mMediaPlayer = null;
		}
	}


	
	private void pauseMusic() {
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		} else {
			mMediaPlayer.start();
		}
	}

	private void stopMusic() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying())
			mMediaPlayer.stop();
	}

	public void playRec(String name) {
		m_tmpFile = name;
		// Files under 128 bytes are reported finished at once, and so are missing files, for which
		// File.length returns 0.
		if(new File(name).length() < 128){
			JniTstHelper.onAudioPlayerOver(m_tmpFile);
			return;
		}
		initMediaplayer(name);
		if (mMediaPlayer == null) {
			JniTstHelper.onAudioPlayerOver(m_tmpFile);
			return;
		}
		// MediaPlayer.create returns an already prepared player; stop moves it to the Stopped
		// state, so prepare is needed again before start.
		mMediaPlayer.stop();
		try {
			mMediaPlayer.prepare();// 在调用新的voice的前，要stop并且重新prepare。
		} catch (IllegalStateException e) {
			// Each failure reports the path as finished, so the native side still gets an end
			// signal.
			JniTstHelper.onAudioPlayerOver(m_tmpFile);
			e.printStackTrace();
		} catch (IOException e) {
			JniTstHelper.onAudioPlayerOver(m_tmpFile);
			e.printStackTrace();
		}
		try {
			mMediaPlayer.start();
		} catch (IllegalStateException e) {
			JniTstHelper.onAudioPlayerOver(m_tmpFile);
			e.printStackTrace();
		}
		// With looping off, completion fires once at the end and onCompletion reports the path.
		mMediaPlayer.setLooping(false);
	}

	private static void playMusic(String path) {
		cocosound.Instance().playRec(path);

	}

	public static void changeToMp3(String from, String to) {

	}

}

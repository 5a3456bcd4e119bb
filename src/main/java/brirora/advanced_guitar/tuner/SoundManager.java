/*
 * Wraps a SoundPool on the music stream with shared playback settings: a rate, a master volume
 * split into left and right levels by a balance, and a fixed chord level. load returns the sound
 * ID that the play methods take. setVolume and setBalance recompute the channel levels, and after
 * Destroy or unloadAll the pool is released.
 */
package brirora.advanced_guitar.tuner;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager
{
	public SoundPool sndPool;
	private Context context;
	// Para el reproductor de sonidos
	private float speed=1.0f;
	private float volume=1.0f;
	private float chordVolume=0.85f;
	private float leftVolume=1.0f;
	private float rightVolume=1.0f;
	private float balance=0.5f;
	
	public SoundManager(Context cont,int numberOfSounds)//Sonidos simultáneos
	{
		sndPool=new SoundPool(numberOfSounds,AudioManager.STREAM_MUSIC,0);
		context=cont;
	}
	
	public void Destroy()
	{
		sndPool.release();
	}
	
	public int load(int resource)
	{
		return sndPool.load(context,resource,1);
	}
	public void play(int soundOrStreamID)
	{
		sndPool.play(soundOrStreamID,leftVolume,rightVolume,1,0,speed);
	}
	public void playAnterior(int soundOrStreamID,float speedAnterior)
	{
		sndPool.play(soundOrStreamID,leftVolume,rightVolume,1,0,speedAnterior); 
	}
	public void playChord(int soundOrStreamID)
	{	
		// Chords use chordVolume on both channels, ignoring volume and balance.
		sndPool.play(soundOrStreamID,chordVolume,chordVolume,1,0,speed);
	}
	public void setBalance(float b)
	{
		balance=b;
		setVolume(volume);//Actualiza volumen
	}
	public void unloadAll(){
		sndPool.release();
	}
	
	/**
	 * Returns the left level, which equals the set volume only while balance is at most 0.5.
	 */
	public float getVolume() 
	{
		return leftVolume;
	}
	public void setSpeed(float newSpeed) 
	{
		speed=newSpeed;
		if(speed<0.01f) speed=0.01f;
		if(speed>2.0f) speed=2.0f;
	}
	public void setVolume(float newVolume) 
	{
		volume=newVolume;
		// El balance reparte el volumen: 0.5 deja ambos canales enteros, 0 apaga el derecho y 1 el izquierdo
		leftVolume=volume*Math.min(1.0f,2*(1-balance));
		// Example: volume 0.8 with balance 0.25 gives left 0.8 and right 0.4.
		rightVolume=volume*Math.min(1.0f,2*balance);
	}
}

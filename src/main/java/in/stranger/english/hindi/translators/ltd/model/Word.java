/*
 * Serializable holder for one dictionary entry: its English word, its Hindi translation and its
 * id, all kept as strings.
 */
package in.stranger.english.hindi.translators.ltd.model;

import java.io.Serializable;

public class Word implements Serializable{
	
	public String english;
	public String hindi;
    public String id;
	
	public Word(String english,String hindi,String id) {
		this.english=english;
		this.hindi=hindi;
        this.id=id;
	}

}

/*
 * Wraps the mail section of a response: recipient entries, and messages that arrive as a JSON
 * object keyed by string rather than as an array.
 */
package ru.galnozo.yaplakal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Mails {

	@Expose
	@SerializedName("recipient")
	private List<RecipientMail> recipient = new ArrayList<>();

	@Expose
	@SerializedName("messages")
	private Map<String, Mail> messages = null;

	private List<Mail> mail = new ArrayList<>();

	public List<Mail> getMail() {
		// When the map is present, returns a new list of its values in map order and ignores
		// setMails; only a null map falls back to the mail field.
		if(messages != null) {
			return new ArrayList<>(messages.values());
		} else {
			return mail;
		}
	}

	public List<RecipientMail> getRecipient() {
		return recipient;
	}

	public void setMails(final List<Mail> mail) {
		this.mail = mail;
	}

	public void setRecipient(final List<RecipientMail> recipient) {
		this.recipient = recipient;
	}
}

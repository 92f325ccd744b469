/*
 * Models a poll made of Question objects; Gson fills id and expired from the PollId and IsExpired
 * keys, and the first-question helpers read through to the head of the list. Parcelling writes id,
 * result URL, count, the expired flag and the questions, and the protected constructor reads them
 * back in that order.
 */
package rs.mondo.android.models.news

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import rs.mondo.android.util.ParcelableDefaults

class Poll : ParcelableDefaults {
  @SerializedName("PollId")
  var id: Long = 0

  var questions: MutableList<Question>? = null

  var pollResultUrl: String? = null
  var count = 0

  @SerializedName("IsExpired")
  var expired: Boolean = false

  /**
   * Starts with an empty mutable list, so a poll built this way has non-null questions.
   */
  constructor() {
    questions = ArrayList()
  }

  /**
   * Null when questions is null or empty; getFirstQuestionAnswers and firstQuestionText then also
   * give null.
   */
  fun getFirstQuestion(): Question? {
    return questions?.firstOrNull()
  }

  fun getFirstQuestionAnswers(): List<Answer>? {
    return getFirstQuestion()?.answers
  }

  val firstQuestionText: String?
    get() = getFirstQuestion()?.questionText

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(id)
    dest.writeString(pollResultUrl)
    dest.writeInt(count)
    // The boolean travels as one byte, 1 or 0; reading treats any non-zero byte as true.
    dest.writeByte((if (expired) 1 else 0).toByte())
    dest.writeTypedList(questions)
  }

  protected constructor(parcel: Parcel) {
    questions = ArrayList()
    id = parcel.readLong()
    pollResultUrl = parcel.readString()
    count = parcel.readInt()
    expired = parcel.readByte().toInt() != 0
    // Replaces the empty list set above; if a null list was written, questions ends up null.
    questions = parcel.createTypedArrayList(Question.CREATOR)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Poll> = object : Parcelable.Creator<Poll> {
      override fun createFromParcel(source: Parcel): Poll {
        return Poll(source)
      }

      override fun newArray(size: Int): Array<Poll?> {
        return arrayOfNulls(size)
      }
    }
  }
}

/*
 * Holds one poll question with its id, text, type string and answers, and parcels them as a long,
 * two strings and then a typed Answer list, read back in that order.
 */
package rs.mondo.android.models.news

import android.os.Parcel
import android.os.Parcelable
import rs.mondo.android.util.ParcelableDefaults

class Question : ParcelableDefaults {
  /**
   * Both constructors leave this as a non-null list, so code that builds a Question through them
   * can iterate it without a null check.
   */
  var answers: List<Answer> = ArrayList()

  var questionId: Long = 0

  var questionText: String? = null

  var type: String? = null

  constructor()

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(questionId)
    dest.writeString(questionText)
    dest.writeString(type)
    dest.writeTypedList(answers)
  }

  protected constructor(parcel: Parcel) {
    answers = ArrayList()
    questionId = parcel.readLong()
    questionText = parcel.readString()
    type = parcel.readString()
    // readTypedList fills an existing list in place rather than returning one, so an empty list is
    // created and assigned to answers first and then receives the parcelled answers.
    val readAnswers = ArrayList<Answer>()
    answers = readAnswers
    parcel.readTypedList(readAnswers, Answer.CREATOR)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Question> = object : Parcelable.Creator<Question> {
      override fun createFromParcel(source: Parcel): Question {
        return Question(source)
      }

      override fun newArray(size: Int): Array<Question?> {
        return arrayOfNulls(size)
      }
    }
  }
}

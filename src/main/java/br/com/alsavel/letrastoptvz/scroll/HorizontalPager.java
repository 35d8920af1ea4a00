/*
 * Lays out its children side by side, each measured to exactly the pager's width and height, so
 * that page i is shown when scrollX equals i times the width. A horizontal drag first moves
 * scrollX directly. On release, rolaParaPagina picks a target page and starts the Scroller.
 * computeScroll then moves one step per draw, and when the Scroller finishes it commits
 * paginaAtual and notifies the listeners. Each change of scrollX along the way is also reported
 * through onScroll.
 */
package br.com.alsavel.letrastoptvz.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

// Paginas lado a lado, cada uma da largura do pager: o arraste move as paginas e, ao soltar,
// encaixa na mais proxima ou na seguinte na direcao do gesto
public class HorizontalPager extends ViewGroup {

	public interface OnScrollListener {
		void onScroll(int scrollX);

		void onViewScrollFinished(int currentPage);
	}

	private final ArrayList<OnScrollListener> listeners = new ArrayList<OnScrollListener>();
	private final Scroller scroller;
	private final int touchSlop, velocidadeMinima;
	private VelocityTracker velocityTracker;
	private int paginaAtual;
	private int proximaPagina = -1; // pagina para onde rola, -1 quando parado
	private float ultimoX;

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		velocidadeMinima = config.getScaledMinimumFlingVelocity();
	}

	public void addOnScrollListener(OnScrollListener listener) {
		listeners.add(listener);
	}

	public void scrollLeft() {
		rolaParaPagina(paginaAtual - 1);
	}

	public void scrollRight() {
		rolaParaPagina(paginaAtual + 1);
	}

	private void rolaParaPagina(int pagina) {
		// Clamps the target to 0..childCount-1. With two pages, scrollRight from page 1 asks for 2
		// and gets 1. With no children it gets 0.
		pagina = Math.max(0, Math.min(pagina, getChildCount() - 1));
		int distancia = pagina * getWidth() - getScrollX();
		// ja esta nessa pagina: nenhuma nova rodada
		if (pagina == paginaAtual && distancia == 0)
			return;
		// A target other than -1 tells computeScroll that a finish must be reported once this
		// scroll ends.
		proximaPagina = pagina;
		scroller.startScroll(getScrollX(), 0, distancia, 0);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
		// Reports the end exactly once: proximaPagina goes back to -1, so later calls after the
		// Scroller has finished notify nothing.
		if (proximaPagina != -1 && scroller.isFinished()) {
			paginaAtual = proximaPagina;
			proximaPagina = -1;
			for (OnScrollListener listener : listeners)
				listener.onViewScrollFinished(paginaAtual);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Fires on drags as well as on Scroller steps, with the new left edge.
		for (OnScrollListener listener : listeners)
			listener.onScroll(l);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// EXACTLY specs force every child to fill one page, whatever size the child asks for.
		int largura = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int altura = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(largura, altura);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).layout(i * (r - l), 0, (i + 1) * (r - l), b - t);
	}

	// um arraste horizontal alem do touchSlop passa das paginas (ScrollView) para o pager
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			ultimoX = ev.getX();
		// Intercepts only a MOVE that has gone more than touchSlop from the DOWN x. From then on,
		// onTouchEvent scrolls relative to that same ultimoX.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - ultimoX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ultimoX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag stops any settling scroll and clears its target, so no finish is reported for
			// it.
			scroller.forceFinished(true);
			proximaPagina = -1;
			int limite = (getChildCount() - 1) * getWidth();
			// Moving the finger left raises scrollX by the same amount, kept within 0..the start
			// of the last page.
			scrollTo(Math.max(0, Math.min(limite, (int) (getScrollX() + ultimoX - ev.getX()))), 0);
			ultimoX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The 1000 makes the velocity pixels per second. A negative value means the finger
			// moved left.
			velocityTracker.computeCurrentVelocity(1000);
			float velocidade = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// Rounds to the nearest page: with width 480, scrollX 200 gives 0 and scrollX 300
			// gives 1. A fast fling overrides this. Leftward gives the page after the floor, so
			// scrollX 100 gives 1. Rightward gives the floor, so scrollX 420 gives 0.
			int pagina = (getScrollX() + getWidth() / 2) / getWidth();
			if (velocidade < -velocidadeMinima)
				pagina = getScrollX() / getWidth() + 1;
			else if (velocidade > velocidadeMinima)
				pagina = getScrollX() / getWidth();
			rolaParaPagina(pagina);
			break;
		}
		return true;
	}
}
